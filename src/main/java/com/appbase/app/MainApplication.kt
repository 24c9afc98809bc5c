/*
 * Sets the static instance and ContextHolder before anything else, then starts Koin from the
 * modules list. The SDK is configured only when consent was already given at start; consent given
 * later has to be followed by a call to initUmeng, because onCreate checks only once per process.
 */
package com.appbase.app

import android.app.Application
import app.di.modules.modules
import app.sdk.core.base.context.ContextHolder
import com.lorretec.basis.fore.ent.BasisBuilder
import common.privacy.core.PrivacyConsent
import common.storage.core.AppChannel
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level

/**
 * The app's Application: holds the app context and starts Koin with the view models of
 * app.di.modules. The SDK config waits for consent (initUmeng).
 */
class MainApplication : Application() {

    companion object {
        /**
         * lateinit: reading it before onCreate has run throws.
         */
        lateinit var instance: Application
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        ContextHolder.instance = this
        // One Koin per process; a host that creates the Application again (Robolectric) starts it anew.
        stopKoin()
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@MainApplication)
            modules(modules)
        }
        // Without consent at start, the SDK stays unconfigured until initUmeng is called.
        if (PrivacyConsent.isAgreed()) {
            initUmeng()
        }
    }

    /**
     * The init that must wait for consent: the app's own SDK config is set and stored. The
     * analytics service itself is not part of this build.
     */
    fun initUmeng() {
        BasisBuilder.instance()
            .setApp_source("amhj")
            .setApp_channel(AppChannel.getChannel(this))
            .setDebug(false)
            .setValues()
    }
}
