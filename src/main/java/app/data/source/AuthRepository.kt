package app.data.source

/**
 * Built by the Koin module on the app's ApiService.
 */
class AuthRepository(val apiService: ApiService)
