package com.app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.source.UserRepository

/**
 * Built by the Koin module on the UserRepository.
 */
class ProfileViewModel(val userRepository: UserRepository) : ViewModel()
