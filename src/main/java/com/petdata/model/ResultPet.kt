/*
 * Every field defaults to the empty string, so a reader turning a rating into a number must handle
 * an empty or absent value.
 */
package com.petdata.model

/**
 * One pet's details. The ratings come as numeric text.
 */
class ResultPet {
    var nation: String = ""
    var life: String = ""
    var price: String = ""
    var pic: String = ""
    var sticky: String = ""
    var beauty: String = ""
    var shout: String = ""
    var odour: String = ""
    var friendly: String = ""
    var saliva: String = ""
    var lint: String = ""
    var active: String = ""
    var message: String = ""
    var feed: String = ""
    var relative: String = ""
    var pick: String = ""
}
