/*
 * Provider whose get and newInstance each build a new DetailedCallLog, while create returns one
 * shared factory held by the nested InstanceHolder.
 */
package com.obnezo.calling.model;

import javax.inject.Provider;

public final class DetailedCallLog_Factory implements Provider<DetailedCallLog> {

    @Override
    public DetailedCallLog get() {
        return newInstance();
    }

    public static DetailedCallLog_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DetailedCallLog newInstance() {
        return new DetailedCallLog();
    }

    public static final class InstanceHolder {
        public static final DetailedCallLog_Factory INSTANCE = new DetailedCallLog_Factory();
    }
}
