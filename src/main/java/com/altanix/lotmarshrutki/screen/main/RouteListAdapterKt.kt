package com.altanix.lotmarshrutki.screen.main

/**
 * Must differ from ACTIVE_ROUTE_ITEM_TYPE, since both values pick the layout in
 * onCreateViewHolder.
 */
const val ROUTE_ITEM_TYPE = 0
const val ACTIVE_ROUTE_ITEM_TYPE = 1
