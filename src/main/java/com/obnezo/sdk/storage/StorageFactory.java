package com.obnezo.sdk.storage;

import android.content.Context;
import android.util.Log;

import com.obnezo.sdk.app.AppManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import unnamed.SqliteStorageHandler;

/**
 * Factory that return instances of {@link StorageHandler} to access the database.
 */
public final class StorageFactory implements StorageConstants
{
    private static final String TAG = "idtm_StorageFactory";

    private static final String STUB_INTERACTION_NAME = "idtm_storage_handler_class";

    /**
     * One shared handler for the process. It is only read or set under the class lock held by
     * getInstance.
     */
    private static StorageHandler handler;


    /**
     * Returns a instance of {@link StorageHandler}.
     *
     * @param context the application context.
     * @return an instance of {@link StorageHandler}.
     */
    public static synchronized StorageHandler getInstance(Context context)
    {
        if (handler == null) {
            // The meta-data class is tried only while no handler exists. On any failure the
            // SqliteStorageHandler fallback becomes the permanent instance.
            setStubStorageHandler(context);
        }
        if (handler == null) {
            handler = new SqliteStorageHandler(context);
        }
        return handler;
    }


    /*
     * Tries to set a stub storage handler named in the application meta data.
     *
     * @param context the application context.
     */
    private static void setStubStorageHandler(Context context)
    {
        Class<?> classs = obtainClass(AppManager.getApplicationMetaData(context, STUB_INTERACTION_NAME));
        if (classs != null) {
            try {
                // The named class must declare a constructor taking a Context and must implement
                // StorageHandler. A failed cast is not caught and propagates out of getInstance.
                Constructor<?> constructor = classs.getDeclaredConstructor(new Class[] { Context.class });
                handler = (StorageHandler) constructor.newInstance(context);
            } catch (IllegalAccessException e) {
                Log.w(TAG, e);
            } catch (InstantiationException e) {
                Log.w(TAG, e);
            } catch (NoSuchMethodException e) {
                Log.w(TAG, e);
            } catch (InvocationTargetException e) {
                Log.w(TAG, e);
            }
        }
    }


    /*
     * Obtains a class from the class name.
     *
     * @param name of the class to obtain.
     * @return the class obtained.
     */
    private static Class<?> obtainClass(String name)
    {
        Class<?> result = null;
        if (name != null) {
            // An empty class name is treated the same as no meta-data entry.
            if (name.length() != 0) {
                try {
                    result = Class.forName(name);
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, e);
                }
            }
        }
        return result;
    }

}
