// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression

/** ["get", key] */
fun get(key: String): Expression = Expression.get(key)

/** ["==", ...] built by [block] */
fun eq(block: Expression.ExpressionBuilder.() -> Any?): Expression = Expression.eq(block)

/** [">", ...] built by [block] */
fun gt(block: Expression.ExpressionBuilder.() -> Any?): Expression =
    Expression.ExpressionBuilder(">").apply { block() }.build()

/** ["has", ...] built by [block] */
fun has(block: Expression.ExpressionBuilder.() -> Any?): Expression =
    Expression.ExpressionBuilder("has").apply { block() }.build()

/** ["case", condition, output, ..., fallback] built by [block] */
fun switchCase(block: Expression.ExpressionBuilder.() -> Any?): Expression =
    Expression.ExpressionBuilder("case").apply { block() }.build()
