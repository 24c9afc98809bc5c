/*
 * Each ApiService builds its own api from RetrofitFactory(1). submitFeedback suspends on that api
 * and returns its ApiResponse unchanged, so any exception reaches the caller.
 */
package app.data.source

import com.model.bean.FeedbackRequest
import core.network.api.ApiResponse
import core.network.api.RetrofitFactory

/**
 * The app backend's calls the view models make.
 */
class ApiService {
    private val api = RetrofitFactory(1).createApi()

    suspend fun submitFeedback(request: FeedbackRequest): ApiResponse<Any> = api.submitFeedback(request)
}
