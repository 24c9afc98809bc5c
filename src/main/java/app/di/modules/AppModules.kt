/*
 * Holds the Koin definitions. In dataModule there is one ApiService, and all three data classes
 * share it because each get() there resolves to that single instance. The factories in
 * viewModelModule build view models whose arguments come from dataModule. modules lists both so
 * they load in one call.
 */
package app.di.modules

import app.data.source.ApiService
import app.data.source.AuthRepository
import app.data.source.SessionStore
import app.data.source.UserRepository
import com.app.viewmodel.FeedbackViewModel
import com.app.viewmodel.ProfileViewModel
import com.app.viewmodel.SettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * One shared instance each, built on first request; each get() is resolved by type when that
 * instance is built.
 */
val dataModule = module {
    single { ApiService() }

    single { UserRepository(get()) }
    single { AuthRepository(get()) }
    single { SessionStore(get()) }
}

/**
 * These view models get their arguments from definitions in dataModule, so both modules
 * must be loaded together.
 */
val viewModelModule = module {
    viewModel { ProfileViewModel(get()) }
    viewModel { SettingsViewModel(get()) }

    viewModel { FeedbackViewModel(get()) }
}

val modules = listOf(viewModelModule, dataModule)
