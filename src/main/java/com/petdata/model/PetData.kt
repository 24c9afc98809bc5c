package com.petdata.model

/**
 * A pet in a list: its name and picture.
 */
class PetData(var name: String = "", var pic: String = "")
