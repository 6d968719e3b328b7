package model

/**
 * The nine statuses getStatusColor colors by ordinal. Nothing else names them, so each value is
 * named for the color it gets.
 */
enum class Status { RED, ORANGE, BLUE, YELLOW, VIOLET, PINK, CYAN, TEAL, GREY }
