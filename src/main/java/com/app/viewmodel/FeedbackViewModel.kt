/*
 * Runs the submit call in viewModelScope, so it is cancelled along with the view model, and posts
 * one string per call: the server's msg on success, or a fixed message asking to try again later
 * when the call throws. Observers can tell the two outcomes apart only by the text.
 */
package com.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.source.ApiService
import com.model.bean.FeedbackRequest
import kotlinx.coroutines.launch

/**
 * Sends feedback to the app backend and posts the message it answers.
 */
class FeedbackViewModel(private val apiService: ApiService) : ViewModel() {
    private val resultData = MutableLiveData<String>()

    fun getResultData(): LiveData<String> = resultData

    fun submitFeedback(request: FeedbackRequest) {
        viewModelScope.launch {
            try {
                resultData.value = apiService.submitFeedback(request).msg
            } catch (e: Exception) {
                resultData.value = "提交失败，请稍后重试"
            }
        }
    }
}
