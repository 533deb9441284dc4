package models

/**
 * Model slot of the curl screen. CurlActivity only declares a field of this type.
 */
class CurlModel
