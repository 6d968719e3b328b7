// Joins the minified Mapbox names of package s5 (style expressions) to the Mapbox stand-in in stubs/mapbox.
package s5

import com.mapbox.maps.extension.style.expressions.generated.Expression

typealias a_2 = Expression.ExpressionBuilder
typealias c_2 = Expression

/** ExpressionBuilder.arguments */
val Expression.ExpressionBuilder.b: MutableList<Expression> get() = arguments

/** ExpressionBuilder.build() */
fun Expression.ExpressionBuilder.b(): Expression = build()

/** ExpressionBuilder.get(key) */
fun Expression.ExpressionBuilder.c(key: String) = get(key)

/** ExpressionBuilder.literal(value) */
fun Expression.ExpressionBuilder.f(value: String?) = literal(requireNotNull(value))
