/*
 * A lazily created singleton wraps one xUtils DbUtils handle. open must run before any query,
 * since every query calls db.getDatabase() and db starts as null. The public lookups pass fixed
 * SQL with bound arguments to private helpers. The helpers map cursor columns by position into
 * AreaEntity, JobClassEntity or a string, and always close the cursor. Each result is a new list
 * ordered by code, id or sort, and is empty when nothing matches.
 */
package com.jalmetor.dev.dao;

import android.content.Context;
import android.database.Cursor;

import com.jalmetor.dev.app.constant.Constant;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App的本地数据库 (Constant.DB_PATH/xUtils.db): 启动时下载的基础数据 (地区, 职位分类, 数据字典) 和登录用户表
 */
public class MKDataBase {

    private static MKDataBase instance;

    private DbUtils db;

    /**
     * Synchronized, so two threads calling this first cannot create two instances.
     */
    public static synchronized MKDataBase getInstance() {
        if (instance == null) {
            instance = new MKDataBase();
        }
        return instance;
    }

    /**
     * 打开(或在数据库文件被替换后重新打开)数据库
     */
    public synchronized void open(Context context) {
        // Closing the previous handle first lets open run again after the file is replaced,
        // without keeping a connection to the old file.
        if (db != null) {
            db.close();
        }
        db = DbUtils.create(context, Constant.DB_PATH, Constant.DB_NAME);
    }

    public DbUtils getDB() {
        return db;
    }

    /**
     * 根据城市名称查城市代码, 查不到时返回空字符串
     */
    public String getCityCode(String cityName) {
        // The code column is read as a string although AreaEntity holds codes as ints; if several
        // rows share a name, the first row returned wins.
        String code = queryString("SELECT cityCode FROM area WHERE cityName = ?", cityName);
        return code == null ? "" : code;
    }

    /**
     * 根据城市代码查城市名称, 查不到时返回null
     */
    public String getCityNameByCityCode(int cityCode) {
        // Unlike getCityCode, a miss here returns null, so callers must check for it.
        return queryString("SELECT cityName FROM area WHERE cityCode = ?", String.valueOf(cityCode));
    }

    /**
     * 省级地区
     */
    public List<AreaEntity> getCity() {
        return queryAreas("SELECT cityCode, cityName, parentCode FROM area WHERE parentCode = 0 ORDER BY cityCode");
    }

    public List<AreaEntity> getHotCity() {
        return queryAreas("SELECT cityCode, cityName, parentCode FROM area WHERE isHot = 1 ORDER BY cityCode");
    }

    /**
     * 下一级地区
     */
    public List<AreaEntity> getDistrict(int cityCode) {
        // Returns the direct children of any area code: a province's cityCode gives its cities,
        // and a city's cityCode gives its districts.
        return getAllCityByProvinceCode(String.valueOf(cityCode));
    }

    public List<AreaEntity> getAllCityByProvinceCode(String provinceCode) {
        return queryAreas("SELECT cityCode, cityName, parentCode FROM area WHERE parentCode = ? ORDER BY cityCode", provinceCode);
    }

    /**
     * 全部职位分类
     */
    public List<JobClassEntity> getJobClass() {
        return queryJobClasses("SELECT id, name FROM job_class ORDER BY id");
    }

    /**
     * 求职意向: 一级职位分类
     */
    public List<JobClassEntity> getJobClassIntent() {
        // Top-level categories are those with parentId 0; getFindJobPositionList returns this same
        // list.
        return queryJobClasses("SELECT id, name FROM job_class WHERE parentId = 0 ORDER BY id");
    }

    public List<JobClassEntity> getFindJobPositionList() {
        return getJobClassIntent();
    }

    /**
     * 某一职位分类下的职位
     */
    public List<JobClassEntity> getJobClassByParent(int parentId) {
        // Passing a top-level id from getJobClassIntent gives its positions; an unknown id gives
        // an empty list.
        return queryJobClasses("SELECT id, name FROM job_class WHERE parentId = ? ORDER BY id", String.valueOf(parentId));
    }

    /**
     * These four wrap getDataConfigList with fixed type keys, so each returns that dictionary in
     * sort order, or an empty list if the key has no rows.
     */
    public List<DataconfigEntity> getSalary() {
        return getDataConfigList("SALARY");
    }

    public List<DataconfigEntity> getWorkAge() {
        return getDataConfigList("WORK_AGE");
    }

    public List<DataconfigEntity> getEdution() {
        return getDataConfigList("EDUCATION");
    }

    public List<DataconfigEntity> getWorkSkill() {
        return getDataConfigList("WORK_SKILL");
    }

    /**
     * 某一类数据字典, 按排序号
     */
    public List<DataconfigEntity> getDataConfigList(String type) {
        List<DataconfigEntity> list = new ArrayList<DataconfigEntity>();
        // The type is bound as a parameter rather than pasted into the SQL text.
        Cursor cursor = db.getDatabase().rawQuery("SELECT codeId, value FROM data_config WHERE type = ? ORDER BY sort", new String[]{type});
        try {
            while (cursor.moveToNext()) {
                DataconfigEntity entity = new DataconfigEntity();
                entity.setCodeId(cursor.getString(0));
                entity.setValue(cursor.getString(1));
                list.add(entity);
            }
        } finally {
            // finally closes the cursor even if a column read throws.
            cursor.close();
        }
        return list;
    }

    /**
     * 简历页面地址
     */
    public String getResumeUrl() {
        // Reads the first RESUME_URL row, or returns null when the dictionary has none.
        return queryString("SELECT value FROM data_config WHERE type = ?", "RESUME_URL");
    }

    /**
     * Shared by the single-value lookups: it binds one argument and returns the first column of
     * the first row.
     */
    private String queryString(String sql, String arg) {
        Cursor cursor = db.getDatabase().rawQuery(sql, new String[]{arg});
        try {
            // moveToFirst is false for an empty result, which is how a miss becomes null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Columns are read by position, so any SQL passed here must select cityCode, cityName and
     * parentCode in that order.
     */
    private List<AreaEntity> queryAreas(String sql, String... args) {
        List<AreaEntity> list = new ArrayList<AreaEntity>();
        Cursor cursor = db.getDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                AreaEntity area = new AreaEntity();
                area.setCityCode(cursor.getInt(0));
                area.setCityName(cursor.getString(1));
                area.setParentCode(cursor.getInt(2));
                list.add(area);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Columns are read by position, so the SQL must select id first and name second.
     */
    private List<JobClassEntity> queryJobClasses(String sql, String... args) {
        List<JobClassEntity> list = new ArrayList<JobClassEntity>();
        Cursor cursor = db.getDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                JobClassEntity jobClass = new JobClassEntity();
                jobClass.setId(cursor.getInt(0));
                jobClass.setName(cursor.getString(1));
                list.add(jobClass);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
