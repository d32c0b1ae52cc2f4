package com.jalmetor.dev.dao;

import android.content.Context;
import android.database.Cursor;

import com.jalmetor.dev.app.constant.Constant;
import com.lidroid.xutils.DbUtils;

/**
 * App的本地数据库 (Constant.DB_PATH/xUtils.db): 启动时下载的基础数据 (地区, 职位分类, 数据字典) 和登录用户表
 */
public class MKDataBase {

    private static MKDataBase instance;

    private DbUtils db;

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
        Cursor cursor = db.getDatabase().rawQuery("SELECT cityCode FROM area WHERE cityName = ?", new String[]{cityName});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
