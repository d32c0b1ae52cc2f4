/*
 * Keeps the signed-in user as a single row in the user table and converts between the stored
 * UserEntity and the UserData model. add wipes the table before saving, and convertDataToEntity
 * always assigns id 1, so the stored user keeps one fixed key. Every database call catches
 * DbException and only prints it. Callers therefore see a failure as a null result or as a write
 * that changed nothing.
 */
package com.jalmetor.dev.dao;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.job.CompanyResumeData;

import java.util.List;

public class UserDAO extends BaseDAO<UserEntity> {

    public UserDAO(Context context) {
        super(context);
    }
    
    /**
     * Reads all rows and converts only the first. Returns null when the table is empty or the
     * query failed, since getAll then gives null or an empty list.
     */
    public UserData getLoginUser(){
        List<UserEntity> itemList = getAll();
        UserData user = null;
        if (itemList != null && !itemList.isEmpty()) {
            UserEntity entity = itemList.get(0);
            user = convertEntityToData(entity);
        }
        return user;
    }
    
    
    /**
     * Removes every row of the user table; on failure the rows stay in place and the error is only
     * printed.
     */
    public void delLoginUser(){
        try {
            dataBase.deleteAll(UserEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * xUtils update matches the row by the entity's id, so pass an entity with id 1, as
     * convertDataToEntity produces; an entity with any other id changes no stored row.
     */
    public void updateLoginUser(UserEntity data){
        try {
            dataBase.update(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    
    
    @Override
    public void add(UserEntity user) {
        // With a null handle, add does nothing. Deleting before saving keeps the table at one
        // user; if the save then fails, the table is left empty.
        try {
            if(dataBase != null){
                dataBase.deleteAll(UserEntity.class);
                dataBase.save(user);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<UserEntity> getAll() {
        // Stays null if findAll throws, so callers must check for null as well as for an empty
        // list.
        List<UserEntity> userlist = null;
        try {
            userlist = dataBase.findAll(UserEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userlist;
    }

    @Override
    public UserEntity get(int id) {
        // Returns null both when no row has this id and when the lookup throws.
        UserEntity user = null;
        try {
            user = dataBase.findById(UserEntity.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }
    
    
    /**
     * Copies the profile fields one to one, companyId included. The entity's id is not carried
     * over, and no company entity is set on the result.
     */
    private UserData convertEntityToData(UserEntity entity){
        UserData data = new UserData();
        data.setLeanCloudSessionToken(entity.getLeanCloudSessionToken());
        data.setGender(entity.getGender());
        data.setLeanCloudUserName(entity.getLeanCloudUserName());
        data.setCollectNum(entity.getCollectNum());
        data.setLastLoginDate(entity.getLastLoginDate());
        data.setType(entity.getType());
        data.setLiveCity(entity.getLiveCity());
        data.setPositionName(entity.getPositionName());
        data.setCircleStatus(entity.getCircleStatus());
        data.setPassword(entity.getPassword());
        data.setWeiXin(entity.getWeiXin());
        data.setLiveCityName(entity.getLiveCityName());
        data.setMajor(entity.getMajor());
        data.setResumeId(entity.getResumeId());
        data.setNameFirstChar(entity.getNameFirstChar());
        data.setHeadPicUrl(entity.getHeadPicUrl());
        data.setIsFriend(entity.getIsFriend());
        data.setQq(entity.getQq());
        data.setIsImport(entity.getIsImport());
        data.setLibGroupid(entity.getLibGroupid());
        data.setIntroduce(entity.getIntroduce());
        data.setNickName(entity.getNickName());
        data.setUserId(entity.getUserId());
        data.setGenderName(entity.getGenderName());
        data.setBirthDate(entity.getBirthDate());
        data.setLeanCloudId(entity.getLeanCloudId());
        data.setRealName(entity.getRealName());
        data.setPhone(entity.getPhone());
        data.setDelStatus(entity.getDelStatus());
        data.setServerHeadPicUrl(entity.getServerHeadPicUrl());
        data.setSinaWeiBo(entity.getSinaWeiBo());
        data.setPosition(entity.getPosition());
        data.setIsCollect(entity.getIsCollect());
        data.setqRCode(entity.getqRCode());
        data.setCompanyId(entity.getCompanyId());
        return data;
    }
    
    /**
     * Builds the row that add and updateLoginUser store, copying the same fields as
     * convertEntityToData in the other direction.
     */
    public UserEntity convertDataToEntity(UserData data){
        UserEntity entity = new UserEntity();
        entity.setLeanCloudSessionToken(data.getLeanCloudSessionToken());
        entity.setGender(data.getGender());
        entity.setLeanCloudUserName(data.getLeanCloudUserName());
        entity.setCollectNum(data.getCollectNum());
        entity.setLastLoginDate(data.getLastLoginDate());
        entity.setType(data.getType());
        entity.setLiveCity(data.getLiveCity());
        entity.setPositionName(data.getPositionName());
        entity.setCircleStatus(data.getCircleStatus());
        entity.setPassword(data.getPassword());
        entity.setWeiXin(data.getWeiXin());
        entity.setLiveCityName(data.getLiveCityName());
        entity.setMajor(data.getMajor());
        entity.setResumeId(data.getResumeId());
        entity.setNameFirstChar(data.getNameFirstChar());
        entity.setHeadPicUrl(data.getHeadPicUrl());
        entity.setIsFriend(data.getIsFriend());
        entity.setQq(data.getQq());
        entity.setIsImport(data.getIsImport());
        entity.setLibGroupid(data.getLibGroupid());
        entity.setIntroduce(data.getIntroduce());
        entity.setNickName(data.getNickName());
        entity.setUserId(data.getUserId());
        entity.setGenderName(data.getGenderName());
        entity.setBirthDate(data.getBirthDate());
        entity.setLeanCloudId(data.getLeanCloudId());
        entity.setRealName(data.getRealName());
        entity.setPhone(data.getPhone());
        entity.setDelStatus(data.getDelStatus());
        entity.setServerHeadPicUrl(data.getServerHeadPicUrl());
        entity.setSinaWeiBo(data.getSinaWeiBo());
        entity.setPosition(data.getPosition());
        entity.setIsCollect(data.getIsCollect());
        entity.setqRCode(data.getqRCode());
        // When the company's authPass equals "1", its id overwrites companyId on the passed-in
        // UserData itself, not only on the entity. For example, company id 42 makes both data and
        // entity 42; authPass "0" or a null company keeps the existing companyId.
        CompanyResumeData companyResumeData = data.getCompanyEntity();
        if(companyResumeData != null){
            String authPass  = companyResumeData.authPass;
            if("1".equals(authPass)){
                data.setCompanyId(companyResumeData.id);
            }
        }
        entity.setCompanyId(data.getCompanyId());
        
        
        
        
        // Fixed key 1, so every add and updateLoginUser targets the same single row that
        // getLoginUser reads back.
        entity.setId(1);
        return entity;
    }

}
