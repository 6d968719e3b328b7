/*
 * Draws a list section header chosen by kind: the "On the map" title for 0, the "Incidents" title
 * for 1, and an 8 dp spacer for any other kind.
 */
package app.incidents

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.incident.ui.UppercaseHeader as SectionTitle

class SectionHeaderLambda(val kind: Int) {
            @Composable
            operator fun invoke() {
                when (kind) {
                    0 -> SectionTitle("On the map")
                    1 -> SectionTitle("Incidents")
                    else -> Spacer(
                        modifier = Modifier.height(8.dp),
                    )
                }
            }

            /**
             * Shared instances, one per kind, so callers can reuse the same object instead of
             * building a new one on each composition.
             */
            companion object
            {
            val MAP_HEADER = SectionHeaderLambda(kind = 0)
            val INCIDENTS_HEADER = SectionHeaderLambda(kind = 1)
            val SPACER = SectionHeaderLambda(kind = 2)
            }
        }
