/*
 * A Retrofit service with suspend calls: the agreement list and feedback come wrapped in
 * ApiResponse, while pet detail returns a PetResponse directly and takes appkey and name as query
 * parameters.
 */
package core.network.api

import com.model.bean.FeedbackRequest
import com.petdata.model.PetResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app backend: agreement links, feedback and pet data.
 */
interface AppApi {

    @GET("app/protocol/list")
    suspend fun fetchAgreements(): ApiResponse<List<Protocol?>>

    @POST("app/feedback/submit")
    suspend fun submitFeedback(@Body request: FeedbackRequest): ApiResponse<Any>

    @GET("app/pet/detail")
    suspend fun getOnePet(@Query("appkey") appkey: String?, @Query("name") name: String): PetResponse
}
