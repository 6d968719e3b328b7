/*
 * Holds the fire weather screen state in a StateFlow and fills it from api.weather.gov. load
 * fetches the forecast lists for each location in LandmarkApi.knownAgencies in parallel, then
 * merges and sorts them. select opens a product, records it as viewed in settings and starts
 * fetchProductText, which writes the text only if that product is still selected. Each update
 * replaces the whole state by copying the current value.
 */
package app.forecast

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.model.FireWeatherProductDetail
import app.model.FireWeatherProductList
import app.model.FireWeatherProductSummary
import app.remote.JsonFetchCoroutine
import app.remote.ArchiveApi as LandmarkApi
import app.remote.ResponseParser
import app.settings.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FireWeatherViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Passed to every JsonFetchCoroutine and ResponseParser here; fetchProductText also decodes
     * with its json.
     */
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

    fun load() {
        viewModelScope.launch {
            // Clearing the error first keeps an old message from showing while the new request
            // runs.
            mutableUiState.value = mutableUiState.value.copy(isLoading = true, errorMessage = null)
            // One request per location, run in parallel; each result keeps its own failure.
            val results = LandmarkApi.knownAgencies.map { locationId ->
                async {
                    // The cast sits inside runCatching, so a parser result of another type becomes
                    // a failed Result rather than a crash.
                    runCatching {
                        (withContext(
                            Dispatchers.IO,
                            JsonFetchCoroutine(
                                "https://api.weather.gov/products/types/FWF/locations/$locationId",
                                LandmarkApi.headers,
                                repository,
                                ResponseParser(repository, 6),
                                null,
                            ),
                        ) as FireWeatherProductList).products
                    }
                }
            }.awaitAll()

            // Failed locations are dropped and the remaining lists are merged into one list
            // ordered by FireWeatherProductOrder.
            val products = results
                .mapNotNull { it.getOrNull() }
                .flatten()
                .sortedWith(FireWeatherProductOrder())
            // Only the first failure in knownAgencies order is kept for display.
            val error = results.firstNotNullOfOrNull { it.exceptionOrNull() }
            // An error shows only when nothing loaded. With three locations where one fails and
            // two return products, errorMessage is null and the partial list shows. If all three
            // fail, the first exception's message shows, or the fallback text when that message is
            // null.
            mutableUiState.value = mutableUiState.value.copy(
                products = products,
                isLoading = false,
                errorMessage = if (products.isEmpty()) error?.message ?: "No fire weather forecasts available" else null,
            )
        }
    }

    suspend fun fetchProductText(product: FireWeatherProductSummary) {
        val text = runCatching {
            withContext(
                Dispatchers.IO,
                JsonFetchCoroutine(
                    "https://api.weather.gov/products/${product.id}",
                    LandmarkApi.headers,
                    repository,
                    { repository.json.decodeFromString(FireWeatherProductDetail.serializer(), it) },
                    null,
                ),
            ).productText
        }
        // If another product was selected or the sheet was dismissed meanwhile, the stale text is
        // discarded and the newer state is left alone.
        if (mutableUiState.value.selectedProduct != product) return
        mutableUiState.value = mutableUiState.value.copy(
            selectedText = text.fold(onSuccess = { it }, onFailure = { "Could not load this forecast" }),
            isLoadingText = false,
        )
    }

    /** Opens a product: its text loads, and it counts as viewed from now on (the 300 newest kept). */
    fun select(product: FireWeatherProductSummary) {
        mutableUiState.value = mutableUiState.value.copy(selectedProduct = product, selectedText = null, isLoadingText = true)
        // Removing the id and then appending it moves a re-opened product to the end without
        // duplicates: [a, b, c] with a selected becomes [b, c, a].
        SettingsStore.update { s -> s.copy(viewedForecasts = (s.viewedForecasts - product.id + product.id).takeLast(300)) }
        viewModelScope.launch { fetchProductText(product) }
    }

    fun dismissProduct() {
        // Clearing selectedProduct also makes any in-flight fetchProductText drop its result
        // through its selection check.
        mutableUiState.value = mutableUiState.value.copy(selectedProduct = null, selectedText = null, isLoadingText = false)
    }
}
