/*
 * Immutable screen snapshot: product list with its load and error status, plus the opened product
 * and its text.
 */
package app.forecast

import app.model.FireWeatherProductSummary

data class FireWeatherUiState(
    val products: List<FireWeatherProductSummary>,
    val isLoading: Boolean,
    val errorMessage: String?,
    val selectedProduct: FireWeatherProductSummary?,
    val selectedText: String?,
    val isLoadingText: Boolean,
)
