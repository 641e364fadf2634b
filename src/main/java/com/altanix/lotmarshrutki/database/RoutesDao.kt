/*
 * Room DAO for the route table. It reads all rows, bulk-inserts rows and deletes every row. On an
 * insert, a row whose primary key already exists replaces the stored row.
 */
package com.altanix.lotmarshrutki.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.altanix.lotmarshrutki.model.BeaconRoute

@Dao
interface RoutesDao {

    @Query("SELECT * FROM route")
    fun getAll(): List<BeaconRoute>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMany(beaconRoutes: List<BeaconRoute>)

    @Query("DELETE FROM route")
    fun clear()
}
