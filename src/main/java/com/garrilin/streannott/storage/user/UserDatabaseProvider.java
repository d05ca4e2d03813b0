/*
 * Returns the user DAO and a services data source, both taken from UserDatabase.getInstance() on
 * each call. The services source is a new LocalUserServicesDataSource wrapper every time.
 */
package com.garrilin.streannott.storage.user;

import com.garrilin.streannott.storage.user.dao.UserDao;
import com.garrilin.streannott.storage.user.dataSource.UserServicesDataSource;
import com.garrilin.streannott.storage.user.localDataSource.LocalUserServicesDataSource;

public class UserDatabaseProvider {

    public static UserDao provideUserDataSource() {
        return UserDatabase.getInstance().userDao();
    }

    public static UserServicesDataSource provideUserServicesDataSource() {
        return new LocalUserServicesDataSource(UserDatabase.getInstance().userServicesDao());
    }
}
