/*
 * Room database whose only table holds BeaconRoute rows, at schema version 2, with access through
 * its routes DAO.
 */
package com.altanix.lotmarshrutki.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.altanix.lotmarshrutki.model.BeaconRoute

@Database(
    entities = [
        BeaconRoute::class], version = 2)
abstract class AppDatabase : RoomDatabase() {

    abstract fun routesDao(): RoutesDao
}
