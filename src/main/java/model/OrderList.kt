package model

/**
 * The orders of one album, in stored order. A plain list so that Gson can build it from "[]".
 */
class OrderList : ArrayList<Order>()
