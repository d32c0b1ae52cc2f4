/*
 * Base for DAOs: keeps the caller's Context and takes the DbUtils handle from the MKDataBase
 * singleton; subclasses implement add, getAll and get against it.
 */
package com.jalmetor.dev.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

import java.util.List;

public abstract class BaseDAO<T> {

    protected DbUtils dataBase;

    protected Context mContext;

    public BaseDAO(Context context) {
        mContext = context;
        dataBase = MKDataBase.getInstance().getDB();
    }

    public abstract void add(T item);

    public abstract List<T> getAll();

    public abstract T get(int id);
}
