/*
 * Status -1 and a null result mean the reply filled nothing in.
 */
package com.petdata.model

/**
 * The pet data reply: status 0 and the pet found by name.
 */
class PetResponse {
    var status: Int = -1
    var result: ResultPet? = null
}
