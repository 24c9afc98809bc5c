/*
 * Builds one AppApi through RetrofitFactory for the given type when created.
 */
package common.network.core

import core.network.api.RetrofitFactory

/**
 * The app backend's API for the given caller type (see RetrofitFactory).
 */
class AppApiProvider(type: Int) {
    val api = RetrofitFactory(type).createApi()
}
