package com.app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.source.SessionStore

/**
 * Built by the Koin module on the SessionStore.
 */
class SettingsViewModel(val sessionStore: SessionStore) : ViewModel()
