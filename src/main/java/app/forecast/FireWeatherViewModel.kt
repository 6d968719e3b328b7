package app.forecast

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.model.FireWeatherProductSummary
import app.remote.JsonFetchCoroutine
import app.remote.LandmarkApi
import app.remote.ResponseParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FireWeatherViewModel(app: Application) : AndroidViewModel(app) {
    val repository = LandmarkApi()

    private val mutableUiState = MutableStateFlow(
        FireWeatherUiState(
            products = emptyList(),
            isLoading = false,
            errorMessage = null,
            selectedProduct = null,
            selectedText = null,
            isLoadingText = false,
        ),
    )

    val uiState = mutableUiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Loading is set before any request starts, so the UI shows the loading text first.
            mutableUiState.value = mutableUiState.value.copy(isLoading = true, errorMessage = null)
            // One request per location, run in parallel; each result keeps its own failure.
            val results = LandmarkApi.knownAgencies.map { locationId ->
                async {
                    // Each location catches its own failure, so one bad location cannot fail
                    // awaitAll or its siblings.
                    runCatching {
                        withContext(
                            Dispatchers.IO,
                            JsonFetchCoroutine(
                                "https://api.weather.gov/products/types/FWF/locations/$locationId",
                                LandmarkApi.headers,
                                repository,
                                ResponseParser(repository, 3),
                                null,
                            ),
                        ).products
                    }
                }
            }.awaitAll()

            // Failed locations are dropped and the rest are merged, then ordered by
            // FireWeatherProductOrder.
            val products = results
                .mapNotNull { it.getOrNull() }
                .flatten()
                .sortedWith(FireWeatherProductOrder())
            // Only the first failure is kept; any others are lost.
            val error = results.firstNotNullOfOrNull { it.exceptionOrNull() }
            // An error shows only when nothing loaded. If 1 of 3 locations fails, the other two
            // lists show and errorMessage stays null.
            mutableUiState.value = mutableUiState.value.copy(
                products = products,
                isLoading = false,
                errorMessage = if (products.isEmpty()) error?.message ?: "No fire weather forecasts available" else null,
            )
        }
    }

    /**
     * This only clears isLoadingText and never sets it.
     */
    suspend fun fetchProductText(product: FireWeatherProductSummary) {
        val text = runCatching {
            withContext(
                Dispatchers.IO,
                JsonFetchCoroutine(
                    "https://api.weather.gov/products/${product.id}",
                    LandmarkApi.headers,
                    repository,
                    ResponseParser(repository, 6),
                    null,
                ),
            ).productText
        }
        // selectedProduct is not changed here. Any failure becomes a fixed message without its
        // cause.
        mutableUiState.value = mutableUiState.value.copy(
            selectedText = text.fold(onSuccess = { it }, onFailure = { "Could not load this forecast" }),
            isLoadingText = false,
        )
    }
}
