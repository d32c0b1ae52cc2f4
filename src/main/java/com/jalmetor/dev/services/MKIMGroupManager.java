/*
 * Finds, creates, caches and prunes the current user's customer-service chat groups, one per type
 * 1–6, and keeps their membership in line with the customer list. The group and customer lists,
 * plus the ID, name, photo and nickname maps, live in AppContext; this class reads and mutates
 * them and reaches the server through HomeService, delivering results on the Android main thread.
 * A customer group is recognised by a name carrying its type's display name twice, joined by an
 * underscore (the "doubled marker"), or in some lookups by its groupType field. requestGroupList
 * fills the cache and then calls deleteInvalidCustomerGroup, which deletes old groups and syncs
 * the rest through getGroupInformation and updateCustomerMember. getServiceGroup builds on the
 * same cache, falling back to createGroup and then addCustomeMember when no group of the type
 * exists.
 */
package com.jalmetor.dev.services;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.bean.CustomerEntityWrap;
import com.jalmetor.dev.bean.CustomerfEntity;
import com.jalmetor.dev.bean.GroupEntity;
import com.jalmetor.dev.bean.GroupEntityWrap;
import com.jalmetor.dev.bean.GroupUserDTO;
import com.jalmetor.dev.bean.GroupUserEntity;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.home.model.GroupNimModel;
import com.jalmetor.dev.home.service.HomeService;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.ui.newmine.mvp.ReqBody;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

public class MKIMGroupManager {
    /**
     * Lazily created by getInst. The class has no other fields; every group and customer it works
     * on is read from AppContext.
     */
    private static MKIMGroupManager inst = null;

    private MKIMGroupManager() {

    }

    public static MKIMGroupManager getInst() {
        // Creation happens under the class lock, so two threads calling at once cannot each build
        // their own instance.
        synchronized (MKIMGroupManager.class) {
            if (inst == null) {
                inst = new MKIMGroupManager();
            }
        }
        return inst;
    }

    /**
     * Fetches the group list with no callback, only to fill the AppContext cache and run
     * deleteInvalidCustomerGroup on it.
     */
    public void load() {
        requestGroupList(null);
    }


    /**
     * Delivers the customer group of gpType to response, looking in the cache first, then fetching
     * the list, then creating the group. If a request fails, or the fetched body has no group
     * list, response is never called, so callers must not wait on it.
     */
    public void getServiceGroup( final int gpType, final MKIMGroupManager.FetchResult response) {
        // A null or empty cache is taken to mean the list has not been loaded yet, so the server
        // is asked for it before deciding whether to create a group.
        List<GroupEntity> gpList = AppContext.getGroupList();
        if (gpList != null && gpList.size() > 0) {
            GroupEntity gpEntity = getCustomerGroupOfType(gpType);
            if (gpEntity != null) {
                if(response != null){
                    response.onfetchGroupResult(gpEntity);
                }
            } else {
                // No cached group carries this type's doubled marker. createGroup sends the new
                // group through the callback once its customers have been added.
                createGroup(gpType, new FetchResult() {
                    @Override
                    public void onfetchGroupResult(Object result) {
                        if (result != null && response != null) {
                            response.onfetchGroupResult(result);
                        }
                    }
                });
            }
        } else {
            // The fetched list replaces the cache before this callback runs, so
            // getCustomerGroupOfType below searches the fresh data.
            requestGroupList(new FetchResult() {
                @Override
                public void onfetchGroupResult(Object gpList) {
                    // The callback is used raw, so the result arrives as Object and is cast back
                    // to the list type that requestGroupList passes.
                    if (gpList != null && ((ArrayList<GroupEntity>) gpList).size() > 0) {
                        GroupEntity gpEntity = getCustomerGroupOfType(gpType);
                        if (gpEntity != null) {
                            response.onfetchGroupResult(gpEntity);
                        } else {
                            createGroup(gpType, new FetchResult() {
                                @Override
                                public void onfetchGroupResult(Object result) {
                                    if (result != null && response != null) {
                                        response.onfetchGroupResult(result);
                                    }
                                }
                            });
                        }
                    } else {
                        // The server returned an empty list, so there is nothing to search and a
                        // group is created straight away.
                        createGroup(gpType, new FetchResult() {
                            @Override
                            public void onfetchGroupResult(Object result) {
                                if (result != null && response != null) {
                                    response.onfetchGroupResult(result);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * The cast assumes AppContext stores the customers as an ArrayList; any other List
     * implementation would throw ClassCastException here.
     */
    public ArrayList<CustomerfEntity> getAllCustomers() {
        return (ArrayList<CustomerfEntity>) AppContext.getCustomerList();
    }

    /**
     * Filters the cached customers by a substring test on their type string, so the customer list
     * must already be loaded (see getCustomers).
     */
    public ArrayList<CustomerfEntity> getCustomersOfType(int gpType) {
        int siz = 0;
        ArrayList<CustomerfEntity> filteredCustomer = new ArrayList<CustomerfEntity>();
        siz = AppContext.getCustomerList().size();
        for (int i = 0; i < siz; ++i) {
            CustomerfEntity entity = AppContext.getCustomerList().get(i);
            // This is a substring test, not an equality test. For example, a customer whose type
            // string is "16" is returned for both gpType 1 and gpType 6.
            if (entity.getCustomerType().contains("" + gpType)) {
                filteredCustomer.add(entity);
            }
        }
        return filteredCustomer;
    }


    /**
     * Maps a type to its display and remark name (1–6). Any other value falls back to the default.
     */
    private String getCustomerNameWithType(int gpType){
        String gpName = "美库客服";
        if(gpType == 1){
            gpName ="红妆商城客服";
        } else if(gpType == 2){
            gpName ="小红娘猎聘客服";
        } else if(gpType == 3){
            gpName ="纹秀客服";
        } else if(gpType == 4){
            gpName ="红妆客服";
        }else if(gpType == 5){
            gpName ="红妆订单客服";
        }else if(gpType == 6){
            gpName ="红妆店务客服";
        }
        return gpName;
    }

    /**
     * Builds the name sent with createGroup: the type's display name twice, separated by an
     * underscore, then another underscore, the user ID and a random int. For type 3, user 42 and a
     * random value of -17, the result is the name, "_", the name, "_42-17". Types outside 1–6 get
     * the default name with no doubled marker and no suffix.
     */
    private String generateCustomerGpName(int gpType) {
        Random random=new Random();
        random.nextInt();

        String gpName = "红妆客服";
        if(gpType == 1){
            // nextInt covers the whole int range, so the suffix may begin with a minus sign.
            // Lookups only test for the doubled marker, so the suffix never affects matching.
            gpName ="红妆商城客服_红妆商城客服_"+AppContext.getInstance().getUserInfo().getUserId()+ random.nextInt();
        } else if(gpType == 2){
            gpName ="小红娘猎聘客服_小红娘猎聘客服_"+AppContext.getInstance().getUserInfo().getUserId()+ random.nextInt();
        } else if(gpType == 3){
            gpName ="纹秀客服_纹秀客服_"+AppContext.getInstance().getUserInfo().getUserId()+ random.nextInt();
        }else if(gpType == 6){
            gpName ="红妆店务客服_红妆店务客服_"+AppContext.getInstance().getUserInfo().getUserId()+ random.nextInt();
        }else if(gpType == 5){
            gpName ="红妆订单客服_红妆订单客服_"+AppContext.getInstance().getUserInfo().getUserId()+ random.nextInt();
        }else if(gpType == 4){
            gpName ="红妆客服_红妆客服_"+AppContext.getInstance().getUserInfo().getUserId()+ random.nextInt();
        }
        return gpName;
    }

    /**
     * Removes the first cached group that matches both name and ID. Nothing happens if there is no
     * match.
     */
    public void removeGroupFromCache(GroupEntity gpEntity) {
        ArrayList<GroupEntity> gpList = (ArrayList<GroupEntity>) AppContext.getGroupList();
        int index = 0;
        for (GroupEntity entity : gpList) {
            if (entity.getGroupName().equals(gpEntity.getGroupName())
                    && entity.getId() == gpEntity.getId()) {
                // The loop must stop right after removing, because continuing a for-each over a
                // list that has just been changed would throw ConcurrentModificationException.
                gpList.remove(index);
                break;
            }
            index++;
        }
    }

    /**
     * Adds gp to the group list and to every lookup map keyed by group ID; the talk-ID map is
     * keyed by otherId and points back to the ID. gp's member list must be non-null for the loop
     * below.
     */
    public void addGroupToCache(GroupEntity gp) {
        AppContext.getGroupList().add(gp);
        AppContext.getGroupTalkIDMap().put(gp.getOtherId(), gp.getId());
        AppContext.getMyGroupNickNameMap().put(gp.getId(), gp.getNickName());
        AppContext.getGroupNameMap().put(gp.getId(), gp.getGroupName());
        AppContext.getGroupMap().put(gp.getId(), gp.getClientThumbGroupPhoto());

        // The per-group nickname map is keyed by leanCloudUserName. If two members share that
        // name, the later one's nickname wins.
        Map<String, String> nickMap = new HashMap<>();
        for (GroupUserEntity user : gp.getGroupUserList()) {
            nickMap.put(user.getLeanCloudUserName(), user.getNickName());
        }
        AppContext.getGroupMemberNickNameMap().put(gp.getId(), nickMap);
    }

    /**
     * Checks for type as a plain substring of any cached group name, with no doubled marker, so
     * partial names also match.
     */
    public boolean isCustomerGroup(String type) {
        for (int i = 0; i < AppContext.getGroupList().size(); i++) {
            GroupEntity gpEntity = AppContext.getGroupList().get(i);
            if (gpEntity.getGroupName().contains(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For types 1–6 the answer is settled on the first cached group: either that group matches by
     * type, or the result comes from the name search over the whole list. For any other type each
     * group is checked with isCustomerGroupOfType only. An empty list gives false.
     */
    public boolean isCustomerGroupType(int type) {
        int siz = AppContext.getGroupList().size();
        for (int i = 0; i < siz; ++i) {
            GroupEntity gpEntity = AppContext.getGroupList().get(i);
            if(gpEntity.isCustomerGroupOfType(type)){
                return true;
            }else if(type == 1){
                return isCustomerGroup("红妆商城客服");
            }else if(type == 2){
                return isCustomerGroup("小红娘猎聘客服");
            }else if(type == 3){
                return isCustomerGroup("纹秀客服");
            }else if(type == 4){
                return isCustomerGroup("红妆客服");
            }else if(type == 5){
                return isCustomerGroup("红妆订单客服");
            }else if (type == 6){
                return isCustomerGroup("红妆店务客服");
            }
        }
        return  false;
    }

    /**
     * Returns the ID of the first cached group whose name carries the doubled marker for type, or
     * whose groupType code matches that display name; 0 means none. For example, passing the
     * type-5 name matches a group whose groupType is "5" even without the marker in its name.
     */
    public int getCustomerGroupID(String type) {
        int siz = AppContext.getGroupList().size();
        for (int i = 0; i < siz; ++i) {
            GroupEntity gpEntity = AppContext.getGroupList().get(i);
            // The two branches test the same condition; a group that fails it falls through to the
            // groupType checks below.
            if (gpEntity.getGroupName().contains(type +"_"+type)) {
                return gpEntity.getId();
            } else if (gpEntity.getGroupName().contains(type +"_"+type)) {
                return gpEntity.getId();
            } else {
                // Each display name is paired here with the same numeric code that
                // getCustomerNameWithType uses, compared as a string against getGroupType.
                // getGroupType must be non-null for any group reaching this point.
                if (type.equals("红妆商城客服")) {
                    if (gpEntity.getGroupType().equals("1")) {
                        return gpEntity.getId();
                    }
                } else if (type.equals("小红娘猎聘客服")) {
                    if (gpEntity.getGroupType().equals("2")) {
                        return gpEntity.getId();
                    }
                } else if (type .equals("纹秀客服") )
                {
                    if (gpEntity.getGroupType().equals("3")) {
                        return gpEntity.getId();
                    }
                }else if (type .equals("红妆订单客服") )
                {
                    if (gpEntity.getGroupType().equals(String.valueOf(5))) {
                        return gpEntity.getId();
                    }
                }else if (type .equals("红妆客服")){
                    if (gpEntity.getGroupType().equals(String.valueOf(4))) {
                        return gpEntity.getId();
                    }
                }else if (type .equals("红妆店务客服")){
                    if (gpEntity.getGroupType().equals(String.valueOf(6))) {
                        return gpEntity.getId();
                    }
                }
            }

        }
        return 0;
    }

    /**
     * Matches on the doubled marker only, ignoring groupType. This is the name form that
     * generateCustomerGpName produces for types 1–6.
     */
    public GroupEntity getCustomerGroupOfType(int gpType) {
        String s_gpType = getCustomerNameWithType(gpType);
        int siz = AppContext.getGroupList().size();
        for (int i = 0; i < siz; ++i) {
            GroupEntity entity = AppContext.getGroupList().get(i);
            if (entity.getGroupName().contains(s_gpType +"_"+s_gpType)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Returns the otherId of the first cached group that carries any of the six doubled markers or
     * reports itself as a customer group, whatever type is passed. An empty string means none was
     * found.
     */
    public String getCustomerGroupOtherId(String type) {
        int siz = AppContext.getGroupList().size();
        for (int i = 0; i < siz; ++i) {
            GroupEntity gpEntity = AppContext.getGroupList().get(i);
            if (gpEntity.getGroupName().contains("红妆商城客服_红妆商城客服")) {
                return gpEntity.getOtherId();
            } else if (gpEntity.getGroupName().contains("小红娘猎聘客服_小红娘猎聘客服")) {
                return gpEntity.getOtherId();
            } else if (gpEntity.getGroupName().contains("纹秀客服_纹秀客服"))
            {
              return gpEntity.getOtherId();
            }else if (gpEntity.getGroupName().contains("红妆客服_红妆客服"))
            {
                return gpEntity.getOtherId();
            }else if (gpEntity.getGroupName().contains("红妆订单客服_红妆订单客服"))
            {
                return gpEntity.getOtherId();
            }else if (gpEntity.getGroupName().contains("红妆店务客服_红妆店务客服"))
            {
                return gpEntity.getOtherId();
            }else if (gpEntity.isCustomerGroup()) {
                return gpEntity.getOtherId();
            }
        }
        return "";
    }

    /**
     * Turns a stored group name back into its plain display name using the doubled markers; any
     * other name gives an empty string.
     */
    public String convertCustomertoShowName(String gpName) {
        if (gpName.contains("红妆商城客服_红妆商城客服")) {
            return "红妆商城客服";
        } else if (gpName.contains("小红娘猎聘客服_小红娘猎聘客服")) {
            return "小红娘猎聘客服";
        } else if (gpName.contains("纹秀客服_纹秀客服"))
        {
            return "纹秀客服";
        } else if (gpName.contains("红妆客服_红妆客服"))
        {
            return "红妆客服";
        } else if (gpName.contains("红妆订单客服_红妆订单客服"))
        {
            return "红妆订单客服";
        } else if (gpName.contains("红妆店务客服_红妆店务客服"))
        {
            return "红妆店务客服";
        }
        return "";
    }

    /**
     * Returns a new list with every customer-service group left out. It tests seven doubled
     * markers, one of which generateCustomerGpName never produces. Order is kept, and the input
     * list is not changed.
     */
    public List<GroupEntity> filterCustomerGroup(List<GroupEntity> list) {
        List<GroupEntity> filteredGPList = new ArrayList<>();
        int siz = list.size();
        for (int index = 0; index < siz; ++index) {
            GroupEntity gpEntity = list.get(index);
            String groupName = gpEntity.getGroupName();
            if (!groupName.contains("红妆商城客服_红妆商城客服")) {
                if (!groupName.contains("美库商城客服_美库商城客服")) {
                    if (!groupName.contains("小红娘猎聘客服_小红娘猎聘客服")) {
                        if (!groupName.contains("纹秀客服_纹秀客服")) {
                            if (!groupName.contains("红妆店务客服_红妆店务客服")) {
                                if (!groupName.contains("红妆订单客服_红妆订单客服")) {
                                    if(!groupName.contains("红妆客服_红妆客服")) {
                                        filteredGPList.add(gpEntity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return filteredGPList;
    }

    ///判断是否为客服组
    public boolean isornoCustomerGroup(String gpName) {
        // Unlike the doubled-marker checks, this only needs the plain display name anywhere in
        // gpName, so it also catches groups whose names lack the doubling.
        if (gpName.contains("红妆商城客服") ) {
            return true;
        } else if (gpName.contains("小红娘猎聘客服")) {
            return true;
        } else if (gpName.contains("纹秀客服"))
        {
            return true;
        }else if (gpName.contains("红妆客服")){
            return true;
        }else if (gpName.contains("红妆订单客服")){
            return true;
        }else if (gpName.contains("红妆店务客服")){
            return true;
        }
        return false;
    }

    ///根据群名获取客服组type
    public int customerTypeOfGPName(String gpName) {
        // Branches are tested in this order and the first hit wins; 0 means no display name was
        // found. It serves as the fallback type when a group's groupType is null.
        if (gpName.contains("红妆商城客服") ) {
            return 1;
        } else if (gpName.contains("小红娘猎聘客服")) {
            return 2;
        } else if (gpName.contains("纹秀客服"))
        {
            return 3;
        }else if (gpName.contains("红妆店务客服")){
            return 6;
        }else if (gpName.contains("红妆订单客服")){
            return 5;
        }else if (gpName.contains("红妆客服")){
            return 4;
        }
        return 0;
    }

    ///判断是否为客服组type
    public boolean isornoCustomerGroupType(int gpType){
        // Only types 1–6 count as customer-group types; 0, negative numbers and anything above 6
        // give false.
        if(gpType == 1 || gpType == 2 || gpType == 3 || gpType == 4 || gpType == 5 || gpType == 6){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the full stored name of the first cached group carrying gpType's doubled marker;
     * gpType here is a display name, not a number.
     */
    public String customerGroupName(String gpType) {
        int siz = AppContext.getGroupList().size();
        for (int i = 0; i < siz; ++i) {
            GroupEntity gpEntity = AppContext.getGroupList().get(i);
            if (gpEntity.getGroupName().contains(gpType +"_"+gpType)) {
                return gpEntity.getGroupName();
            }
        }
        return "";
    }

    /**
     * Like customerGroupName but returns the member count, with 0 both for "no group" and for an
     * empty group.
     */
    public int customerGroupMember(String gpType) {
        for (int i = 0; i < AppContext.getGroupList().size(); i++) {
            GroupEntity gpEntity = AppContext.getGroupList().get(i);
            if (gpEntity.getGroupName().contains(gpType +"_"+gpType)) {
                return gpEntity.getMemberNum();
            }
        }
        return 0;
    }

    /**
     * Follows the same first-group pattern as isCustomerGroupType. For types 1–6 the first cached
     * group either supplies its own count or hands off to the name search; other types scan with
     * isCustomerGroupOfType only.
     */
    public int customerGroupMemberOfType(int gpType) {
        int siz = AppContext.getGroupList().size();
        for (int i = 0; i < siz; ++i) {
            GroupEntity gpEntity = AppContext.getGroupList().get(i);
            if(gpEntity.isCustomerGroupOfType(gpType)){
                return gpEntity.getMemberNum();
            } else if (gpType == 1) {
                return customerGroupMember("红妆商城客服");
            }else if (gpType == 2) {
                return customerGroupMember("小红娘猎聘客服");
            }else if (gpType == 3) {
                return customerGroupMember("纹秀客服");
            }else if(gpType == 6){
                return customerGroupMember("红妆店务客服");
            }else if (gpType == 5) {
                return customerGroupMember("红妆订单客服");
            }else if (gpType == 4) {
            return customerGroupMember("红妆客服");
        }
        }
        return 0;
    }

    public String getGroupHead(String gpId) {
        // gpId is the numeric group ID as text. Null, empty or non-numeric input all give an empty
        // string, as does an ID that is not in the cache.
        if(!TextUtils.isEmpty(gpId)) {
            String s = "";
            int groupId;
            try{
                groupId = Integer.parseInt(gpId);
            }catch (Exception e){
                return s;
            }

            int siz = AppContext.getGroupList().size();
            for (int i = 0; i < siz; ++i) {
                GroupEntity gpEntity = AppContext.getGroupList().get(i);
                if (gpEntity.getId() == groupId) {
                    return gpEntity.getClientThumbGroupPhoto();
                }

            }
        }
        return "";
    }

    /**
     * Updates only the photo field of the cached list entry, not the photo map filled by
     * addGroupToCache.
     */
    public void setGroupHead(String url, String gpId) {
        int siz = AppContext.getGroupList().size();
        // A non-numeric gpId, or an ID that is not cached, is ignored without notice; only the
        // first matching entry is changed.
        try{
            int id = Integer.parseInt(gpId);
            for (int i = 0; i < siz; ++i) {
                GroupEntity gpEntity = AppContext.getGroupList().get(i);
                if (gpEntity.getId() == id) {
                    gpEntity.setClientThumbGroupPhoto(url);
                    return;
                }
            }
        }catch (Exception e){
        }
    }


    ///获取群列表
    public void requestGroupList(final FetchResult fetchResult) {
        // The user ID goes into both userId and loginUserId, so the list fetched is the current
        // user's own.
        ReqBody body = new ReqBody();
        ReqBody.Body body1 = new ReqBody.Body();
        body1.setUserId(AppContext.getInstance().getUserInfo().getUserId());
        body1.setLoginUserId(AppContext.getInstance().getUserInfo().getUserId());
        body.setBody(body1);

        // Each request body carries its operation as a string code in the header; "18017" is the
        // code used for the group-list request.
        ReqHead reqHead = new ReqHead("18017");
        body.setHeader(reqHead);
        Gson gson = new Gson();
        RetrofitServiceManager.getInstance().create(HomeService.class).
                getGroupList(gson.toJson(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupNimModel>() {
                    @Override
                    public void accept(GroupNimModel responseBody) throws Exception {
                         // A null response, body or group list leaves the cache as it was and
                         // skips the callback entirely.
                         if (responseBody != null && responseBody.getBody() != null && responseBody.getBody().getGroup() != null) {
                            // The cache is replaced before pruning runs, so
                            // deleteInvalidCustomerGroup and the callback both see the server's
                            // current list.
                            AppContext.setGroupList(responseBody.getBody().getGroup());
                            // Pruning also starts a member sync for every customer-named group, so
                            // a single load triggers one getGroupInformation request for each such
                            // group.
                            MKIMGroupManager.getInst().deleteInvalidCustomerGroup();
                            if (fetchResult != null){
                                fetchResult.onfetchGroupResult(responseBody.getBody().getGroup());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Network errors are swallowed, and fetchResult is never told about them.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Fills the customer list that getCustomersOfType, getAllCustomers and updateCustomerMember
     * read. Until this succeeds, customer lookups see whatever AppContext held before.
     */
    public void getCustomers() {
        RetrofitServiceManager.getInstance().create(HomeService.class).getCustomerEntitys()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CustomerEntityWrap>() {
                    @Override
                    public void accept(CustomerEntityWrap customerEntityWrap) throws Exception {
                        // Only a status of 0 with a non-empty list replaces the cache, so a failed
                        // or empty reply keeps the previous customers.
                        if (customerEntityWrap != null && customerEntityWrap.getStatus() == 0 && customerEntityWrap.getData() != null
                                && customerEntityWrap.getData().size() > 0) {
                            AppContext.setCustomerList(customerEntityWrap.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Fetches one group's full details with header code "18024" and hands them to
     * updateCustomerMember, which is what aligns that group's members with the customer list.
     */
    private void getGroupInformation(String gpID) {
        ReqBody body = new ReqBody();
        ReqBody.Body body1 = new ReqBody.Body();
        body1.setUserId(AppContext.getInstance().getUserInfo().getUserId());
        body1.setGroupId(gpID);
        body.setBody(body1);

        ReqHead reqHead = new ReqHead("18024");
        body.setHeader(reqHead);
        Gson gson = new Gson();
        RetrofitServiceManager.getInstance().create(HomeService.class).
                getGroupInfo(gson.toJson(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupEntityWrap>() {
                    @Override
                    public void accept(GroupEntityWrap responseBody) throws Exception {
                        // A missing group in the reply simply skips the sync; errors are dropped
                        // as well.
                        if (responseBody != null && responseBody.getBody() != null && responseBody.getBody().getGroup() != null) {
                            updateCustomerMember(responseBody.getBody().getGroup());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Request fields carry "-1" for a missing city or province code. The remark is the plain
     * display name, while groupName gets the doubled marker so later lookups can find the group.
     * The talk-ID and photo maps are updated here, and the group is added to the group list.
     */
    public void createGroup(final int gpType,  final FetchResult createResult) {
        // Sent as form parameters rather than the JSON ReqBody that the other requests use.
        ArrayMap<String, String> parms = new ArrayMap<>();
        parms.put("leanCloudUserName", AppContext.getInstance().getUserInfo().getLeanCloudUserName());
        parms.put("remark", getCustomerNameWithType(gpType));//添加客服群备注
        if (Tool.isEmpty(MyApplication.cityCode)) {
            parms.put("cityCode", "-1");
        } else {
            parms.put("cityCode", MyApplication.cityCode);
        }
        if (Tool.isEmpty(MyApplication.provinceCode)) {
            parms.put("provinceCode", "-1");
        } else {
            parms.put("provinceCode", MyApplication.provinceCode);
        }
        parms.put("groupType", "" + gpType);
        parms.put("joinmode", "0");
        parms.put("publicFlag", "1");
        parms.put("userId", "" + AppContext.getInstance().getUserInfo().getId());
        parms.put("nickName", AppContext.getInstance().getUserInfo().getNickName());
        // The random suffix makes each created group's name distinct, while the doubled marker
        // lets getCustomerGroupOfType find it later.
        parms.put("groupName", generateCustomerGpName(gpType));

        RetrofitServiceManager.getInstance().create(HomeService.class).createGroup(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupEntityWrap>() {
                    @Override
                    public void accept(GroupEntityWrap responseBody) throws Exception {
                        if (responseBody != null) {
                            // Only status 0 with group info counts as success. Any other status
                            // shows the server's message as a toast, and createResult is not
                            // called.
                            if (responseBody.getStatus() == 0 && responseBody.getData() != null && responseBody.getData().getGroupInfo() != null) {
                                final GroupEntity groupEntity = responseBody.getData().getGroupInfo();
                                // The nickname and member maps that addGroupToCache also fills are
                                // not touched here; only talk ID and photo are recorded.
                                AppContext.getGroupTalkIDMap().put(groupEntity.getOtherId(), groupEntity.getId());
                                AppContext.getGroupMap().put(groupEntity.getId(), groupEntity.getClientThumbGroupPhoto());
                                if (AppContext.getGroupList() != null) {
                                    AppContext.getGroupList().add(groupEntity);
                                }
                                // Every customer of this type becomes an initial member, chosen by
                                // the substring rule in getCustomersOfType. An empty customer list
                                // still sends the member request, and the callback still fires.
                                ArrayList<CustomerfEntity> customers = MKIMGroupManager.getInst().getCustomersOfType(gpType);
                                // createResult receives the groupEntity from the create reply, not
                                // the ID-only entity that addCustomeMember builds, so callers get
                                // the full group info.
                                addCustomeMember("" + responseBody.getData().getGroupInfo().getId(), customers, new MKIMGroupManager.FetchResult() {
                                    @Override
                                    public void onfetchGroupResult(Object result) {
                                        if (result != null && createResult != null ) {
                                            createResult.onfetchGroupResult(groupEntity);
                                        }
                                    }
                                },responseBody.getData().getGroupInfo().getOtherId());
                            } else if (responseBody != null) {
                                ToastUtil.showShortToast(responseBody.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void deleteCustomerGroup(String gpID) {
        ReqBody body = new ReqBody();
        ReqBody.Body body1 = new ReqBody.Body();
        body1.setUserId(AppContext.getInstance().getUserInfo().getUserId());
        body1.setGroupId(gpID);
        body1.setLeanCloudUserName(AppContext.getInstance().getUserInfo().getLeanCloudUserName());
        body.setBody(body1);

        // Header code "18029" marks this as a group deletion; the reply is ignored and errors are
        // dropped.
        ReqHead reqHead = new ReqHead("18029");
        body.setHeader(reqHead);
        Gson gson = new Gson();
        RetrofitServiceManager.getInstance().create(HomeService.class).
                deleteCustomerGroup(gson.toJson(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Splits the cached groups in two. Groups flagged by isOldCustomerGroup are deleted on the
     * server, announced by broadcast and dropped from the cache. Other groups whose names contain
     * a customer display name get their members synced.
     */
    public void deleteInvalidCustomerGroup() {
        ArrayList<GroupEntity> list = (ArrayList<GroupEntity>) AppContext.getGroupList();
        ArrayList<GroupEntity> delList = new ArrayList<>();
        // Deleted groups are gathered in delList and removed only after the loop, because removing
        // from the list while iterating it would throw ConcurrentModificationException.
        for (GroupEntity model : list) {
            if (model.isOldCustomerGroup()) {
                deleteCustomerGroup("" + model.getId());
                delList.add(model);
                // Receivers of this broadcast get the group's otherId under "leaveGroupTalkId" and
                // can leave the matching conversation. It is sent before the server delete has
                // finished.
                MyApplication.getInstance().sendBroadcast(new Intent("com.jalmetor.dev.action.leavegroup").putExtra("leaveGroupTalkId", model.getOtherId()));
            } else if (MKIMGroupManager.getInst().isornoCustomerGroup(model.getGroupName())) {
                getGroupInformation("" + model.getId());
            }
        }

        // Removal goes through removeGroupFromCache, which matches each group by both name and ID.
        if (delList.size() > 0) {
            for (GroupEntity gp : delList) {
                MKIMGroupManager.getInst().removeGroupFromCache(gp);
            }
        }
    }

    /**
     * Removes the members in member (user IDs as text) using header code "18009". It goes through
     * the same service method as deleteCustomerGroup, with the header code telling the operations
     * apart. The reply is ignored.
     */
    public void deleteGroupMember(String gpId, String member) {
        ReqBody body = new ReqBody();
        ReqBody.Body body1 = new ReqBody.Body();
        body1.setUserId(AppContext.getInstance().getUserInfo().getUserId());
        body1.setGroupId(gpId);
        body1.setLeanCloudUserName(AppContext.getInstance().getUserInfo().getLeanCloudUserName());
        body1.setUserIds(member);
        body.setBody(body1);

        ReqHead reqHead = new ReqHead("18009");
        body.setHeader(reqHead);
        Gson gson = new Gson();
        RetrofitServiceManager.getInstance().create(HomeService.class).
                deleteCustomerGroup(gson.toJson(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Adds members to group gpId in one request with header code "18044", sent through the same
     * service method as deleteCustomerGroup. On any reply, response receives a GroupEntity holding
     * only the ID and otherId.
     */
    private void addCustomeMember(final String gpId, ArrayList<CustomerfEntity> members, FetchResult response, final String otherId) {
        ReqBody body = new ReqBody();
        ReqBody.Body body1 = new ReqBody.Body();
        // Copied into a final local so the anonymous subscriber below can reach it.
        final FetchResult resposne = response;
        body1.setUserId(AppContext.getInstance().getUserInfo().getUserId());
        body1.setGroupId(gpId);
        // Only user ID and nickname go to the server for each customer; an empty list sends an
        // empty member list.
        List<GroupUserDTO> tempList1 = new ArrayList<>();
        int siz = members.size();
        for (int i = 0; i < siz; ++i) {
            CustomerfEntity customer = members.get(i);
            GroupUserDTO groupUserDTO = new GroupUserDTO();
            groupUserDTO.setUserId("" + customer.getUserId());
            groupUserDTO.setNickName(customer.getNickName());
            tempList1.add(groupUserDTO);
        }

        body1.setGroupUserList(tempList1);
        body.setBody(body1);

        ReqHead reqHead = new ReqHead("18044");
        body.setHeader(reqHead);
        Gson gson = new Gson();
        RetrofitServiceManager.getInstance().create(HomeService.class).
                deleteCustomerGroup(gson.toJson(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // The reply body is not inspected, so any successful HTTP response counts
                        // as success. The try also absorbs the null callback that
                        // updateCustomerMember passes, so no exception escapes.
                        try {
                            GroupEntity groupEntity = new GroupEntity();
                            groupEntity.setId(Integer.parseInt(gpId));
                            groupEntity.setOtherId(otherId);
                            // gpId came from an int in both callers, so parseInt succeeds and the
                            // callback is reached whenever response is non-null.
                            resposne.onfetchGroupResult(groupEntity);
                        }catch (Exception e){

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Two passes. The first removes each member who is not user 1, not the current user, not the
     * group owner, and not a customer of this group's type. The second adds every customer of that
     * type who is not yet a member. A null groupType falls back to the type read from the group
     * name in both passes.
     */
    public void updateCustomerMember(GroupEntity gpEntity) {
        // Without customers there is nothing to compare against, so the method returns before
        // touching membership. This prevents every non-exempt member from being deleted while the
        // customer list is still empty.
        ArrayList<CustomerfEntity> customers = getInst().getAllCustomers();
        if (customers == null || customers.isEmpty()) {
            return;
        }
        List<GroupUserEntity> members = gpEntity.getGroupUserList();
        // Example: a type-3 group owned by user 10 with members 10, 55 and 77, where customer 77
        // has type "3". User 10 is exempt as owner and 77 as a matching customer, so only 55 is
        // removed.
        for (GroupUserEntity user : members) {
            boolean isCustomer = false;
            int siz = customers.size();
            for (int i = 0; i < siz; ++i) {
                CustomerfEntity customer = customers.get(i);
                // groupType wins over the type read from the name. It must be numeric when
                // present, otherwise parseInt throws and the whole sync stops.
                String gpType = gpEntity.getGroupType();
                int n_gpType = customerTypeOfGPName(gpEntity.getGroupName());
                if(gpType != null){
                    n_gpType = Integer.parseInt(gpType);
                }
                // User 1, the current user and the group owner are always kept; anyone else stays
                // only when they are a customer of the group's type.
                if (user.getUserId() == 1 || user.getUserId() == AppContext.getInstance().getUserInfo().getUserId() ||
                        (customer.isCustomerofType(n_gpType) && user.getUserId() == customer.getUserId()) ||
                        user.getUserId() == gpEntity.getUserId()) {
                    isCustomer = true;
                    break;
                }
            }

            // Each removal is its own fire-and-forget request, sent one by one rather than
            // batched.
            if (!isCustomer) {
                deleteGroupMember("" + gpEntity.getId(), "" + user.getUserId());
            }
        }

        // Continuing the example, if customer 88 also has type "3" and customer 99 has type "2",
        // only 88 is collected: 77 is already a member and 99's type does not match.
        ArrayList<CustomerfEntity> addMembers = new ArrayList<>();
        int siz = customers.size();
        for (int i = 0; i < siz; ++i) {
            boolean needAdd = true;
            CustomerfEntity customer = customers.get(i);
            // The type is worked out the same way as in the first pass. The members list here is
            // the one fetched from the server, so users removed above are still in it and are not
            // added again.
            if (customer.isCustomerofType(gpEntity.getGroupType() != null ? Integer.parseInt(gpEntity.getGroupType()) : customerTypeOfGPName(gpEntity.getGroupName()))) {
                for (GroupUserEntity gpuser : members) {
                    if (gpuser.getUserId() == customer.getUserId()) {
                        needAdd = false;
                        break;
                    }
                }

                if (needAdd) {
                    addMembers.add(customer);
                }
            }
        }
        // All missing customers go in a single addCustomeMember request, with no callback.
        if (addMembers.size() > 0) {
            addCustomeMember("" + gpEntity.getId(), addMembers, null,gpEntity.getOtherId());
        }
    }

    /**
     * Single-method callback for the class's asynchronous results. Callers use it raw, so results
     * arrive as Object and are cast: a group list from requestGroupList and a GroupEntity from
     * createGroup and addCustomeMember.
     */
    public static abstract class FetchResult<T> {
        public abstract void onfetchGroupResult(T data);
    }
}
