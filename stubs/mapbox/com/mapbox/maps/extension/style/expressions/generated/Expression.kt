// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.extension.style.expressions.generated

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature

/**
 * A style expression: a literal value, or an operator with argument expressions. [evaluate]
 * works out the simple cases (get, has, literal, comparisons, !, all, any, case, match, step,
 * linear interpolate, zoom, geometry-type, arithmetic) for one feature at one zoom.
 */
class Expression private constructor(
    val operator: String?,
    val arguments: List<Expression>,
    val literalValue: Any?,
) {
    /** Literal values. */
    constructor(value: Boolean) : this(null, emptyList(), value)
    constructor(value: String) : this(null, emptyList(), value)
    constructor(value: Double) : this(null, emptyList(), value)
    constructor(value: Long) : this(null, emptyList(), value)

    val isLiteral: Boolean get() = operator == null

    /** The value for [feature] at [zoom]; null where the expression has no value. */
    fun evaluate(feature: Feature?, zoom: Double): Any? {
        val op = operator ?: return literalValue
        fun arg(i: Int) = arguments.getOrNull(i)?.evaluate(feature, zoom)
        fun num(i: Int) = arg(i) as? Number
        // Unknown operators throw here, whereas the SDK builds an expression with any operator
        // name and leaves evaluation to the renderer. Arguments of the wrong type are mostly
        // treated as false, 0 or null below, where the style spec would raise an evaluation error.
        return when (op) {
            "literal" -> arguments.getOrNull(0)?.literalValue
            "get" -> feature?.let { f -> (arg(0) as? String)?.let { key -> if (f.hasProperty(key)) plain(f.getProperty(key)) else null } }
            "has" -> feature?.let { f -> (arg(0) as? String)?.let { f.hasProperty(it) } } ?: false
            "zoom" -> zoom
            "geometry-type" -> feature?.geometry()?.type()
            "==" -> same(arg(0), arg(1))
            "!=" -> !same(arg(0), arg(1))
            ">", "<", ">=", "<=" -> {
                // Values of mixed or non-comparable types give false here, where the style spec
                // reports an error.
                val c = compare(arg(0), arg(1)) ?: return false
                when (op) { ">" -> c > 0; "<" -> c < 0; ">=" -> c >= 0; else -> c <= 0 }
            }
            "!" -> arg(0) != true
            "all" -> arguments.all { it.evaluate(feature, zoom) == true }
            "any" -> arguments.any { it.evaluate(feature, zoom) == true }
            "case" -> {
                var i = 0
                while (i + 1 < arguments.size) {
                    if (arguments[i].evaluate(feature, zoom) == true) return arguments[i + 1].evaluate(feature, zoom)
                    i += 2
                }
                arguments.lastOrNull()?.evaluate(feature, zoom)
            }
            "match" -> {
                val input = arg(0)
                var i = 1
                while (i + 1 < arguments.size) {
                    val label = arguments[i].evaluate(feature, zoom)
                    val hit = if (label is List<*>) label.any { same(input, it) } else same(input, label)
                    if (hit) return arguments[i + 1].evaluate(feature, zoom)
                    i += 2
                }
                arguments.lastOrNull()?.evaluate(feature, zoom)
            }
            "step" -> {
                // A non-numeric input gives the first output here instead of the style-spec error.
                val input = num(0)?.toDouble() ?: return arg(1)
                var out = arg(1)
                var i = 2
                while (i + 1 < arguments.size) {
                    val stop = (arguments[i].evaluate(feature, zoom) as? Number)?.toDouble() ?: break
                    if (input < stop) break
                    out = arguments[i + 1].evaluate(feature, zoom)
                    i += 2
                }
                out
            }
            "interpolate" -> {
                // ["interpolate", ["linear"], input, stop, out, stop, out, ...]; numbers only.
                val input = num(1)?.toDouble() ?: return null
                // Argument 0, the interpolation type, is never read, so exponential and
                // cubic-bezier curves come out linear here, unlike the style spec.
                val stops = (2 until arguments.size - 1 step 2).map {
                    (arguments[it].evaluate(feature, zoom) as Number).toDouble() to
                        (arguments[it + 1].evaluate(feature, zoom) as? Number)?.toDouble()
                }
                if (stops.isEmpty()) return null
                if (input <= stops.first().first) return stops.first().second
                if (input >= stops.last().first) return stops.last().second
                val k = stops.indexOfFirst { it.first > input }
                val (x0, y0) = stops[k - 1]
                val (x1, y1) = stops[k]
                if (y0 == null || y1 == null) return null
                y0 + (y1 - y0) * (input - x0) / (x1 - x0)
            }
            "+", "sum" -> arguments.sumOf { (it.evaluate(feature, zoom) as? Number)?.toDouble() ?: 0.0 }
            "*", "product" -> arguments.fold(1.0) { acc, e -> acc * ((e.evaluate(feature, zoom) as? Number)?.toDouble() ?: return null) }
            "-" -> if (arguments.size == 1) num(0)?.toDouble()?.unaryMinus() else num(0)?.toDouble()?.let { a -> num(1)?.toDouble()?.let { a - it } }
            "/" -> num(0)?.toDouble()?.let { a -> num(1)?.toDouble()?.let { a / it } }
            "max" -> arguments.mapNotNull { (it.evaluate(feature, zoom) as? Number)?.toDouble() }.maxOrNull()
            "min" -> arguments.mapNotNull { (it.evaluate(feature, zoom) as? Number)?.toDouble() }.minOrNull()
            else -> throw UnsupportedOperationException("expression operator $op")
        }
    }

    /** The style-spec JSON form, such as ["==",["get","keep"],true]. */
    fun toJson(): JsonElement {
        if (operator == null) return json(literalValue)
        val array = JsonArray()
        array.add(operator)
        arguments.forEach { array.add(it.toJson()) }
        return array
    }

    override fun toString(): String = toJson().toString()

    override fun equals(other: Any?): Boolean = other is Expression && other.toJson() == toJson()

    override fun hashCode(): Int = toJson().hashCode()

    /** Collects arguments for one operator. */
    class ExpressionBuilder(val operator: String) {
        val arguments: MutableList<Expression> = ArrayList()

        /** Adds ["get", key]. */
        fun get(key: String) = apply { arguments.add(Expression.get(key)) }

        fun literal(value: String) = apply { arguments.add(Expression(value)) }
        fun literal(value: Double) = apply { arguments.add(Expression(value)) }
        fun literal(value: Long) = apply { arguments.add(Expression(value)) }
        fun literal(value: Boolean) = apply { arguments.add(Expression(value)) }

        /** Adds ["zoom"]. */
        fun zoom() = apply { arguments.add(ExpressionBuilder("zoom").build()) }

        /** Adds ["geometry-type"]. */
        fun geometryType() = apply { arguments.add(ExpressionBuilder("geometry-type").build()) }

        /** Adds a [">"] expression built by [block]. */
        fun gt(block: ExpressionBuilder.() -> Any?) = apply { arguments.add(Expression.of(">", block)) }

        /** Adds the input and output of one step stop, in place. */
        fun stop(block: ExpressionBuilder.() -> Any?) = apply { arguments.addAll(ExpressionBuilder("stop").apply { block() }.arguments) }

        fun build(): Expression = Expression(operator, arguments.toList(), null)
    }

    companion object {
        @JvmStatic fun get(key: String): Expression = Expression("get", listOf(Expression(key)), null)

        @JvmStatic fun eq(block: ExpressionBuilder.() -> Any?): Expression = of("==", block)

        @JvmStatic fun product(block: ExpressionBuilder.() -> Any?): Expression = of("*", block)

        @JvmStatic fun step(block: ExpressionBuilder.() -> Any?): Expression = of("step", block)

        internal fun of(operator: String, block: ExpressionBuilder.() -> Any?): Expression =
            ExpressionBuilder(operator).apply { block() }.build()

        private fun plain(element: JsonElement?): Any? = when {
            element == null || element.isJsonNull -> null
            element.isJsonPrimitive -> element.asJsonPrimitive.let {
                when {
                    it.isBoolean -> it.asBoolean
                    it.isNumber -> it.asDouble
                    else -> it.asString
                }
            }
            element.isJsonArray -> element.asJsonArray.map { plain(it) }
            else -> element
        }

        private fun same(a: Any?, b: Any?): Boolean =
            if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

        private fun compare(a: Any?, b: Any?): Int? = when {
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            a is String && b is String -> a.compareTo(b)
            else -> null
        }

        private fun json(value: Any?): JsonElement = when (value) {
            null -> JsonNull.INSTANCE
            is Boolean -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is String -> JsonPrimitive(value)
            is List<*> -> JsonArray().also { a -> value.forEach { a.add(json(it)) } }
            else -> JsonObject()
        }
    }
}
