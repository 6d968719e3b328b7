/*
 * Immutable holder of five named boolean flags with value-based equals, hashCode and toString in
 * the style of a Kotlin data class. Two instances are equal only when all five flags match.
 */
package app.map;


public final class LabelsAlways {
   public final boolean incidents;
   public final boolean cameras;
   public final boolean lightning;
   public final boolean units;
   public final boolean aircraft;

   public LabelsAlways(boolean incidents, boolean cameras, boolean lightning, boolean units, boolean aircraft) {
      this.incidents = incidents;
      this.cameras = cameras;
      this.lightning = lightning;
      this.units = units;
      this.aircraft = aircraft;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else {
         LabelsAlways labels;
         // Anything that is not a LabelsAlways, null included, becomes null here and makes equals
         // return false.
         if (other instanceof LabelsAlways) {
            labels = (LabelsAlways)other;
         } else {
            labels = null;
         }

         if (labels == null) {
            result = false;
         } else {
            // Fields are compared in declaration order, and the first mismatch returns false at
            // once.
            if (this.incidents != labels.incidents) {
               return false;
            }

            if (this.cameras != labels.cameras) {
               return false;
            }

            if (this.lightning != labels.lightning) {
               return false;
            }

            if (this.units != labels.units) {
               return false;
            }

            if (this.aircraft != labels.aircraft) {
               return false;
            }

            return true;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Expands to (((incidents*31 + cameras)*31 + lightning)*31 + units)*31 + aircraft over
      // Boolean.hashCode values 1231 for true and 1237 for false. All false gives 1237*954305 =
      // 1180475285 and all true gives 1231*954305 = 1174749455, both inside int range.
      int hash = combine(combine(combine(Boolean.hashCode(this.incidents) * 31, 31, this.cameras), 31, this.lightning), 31, this.units);
      return Boolean.hashCode(this.aircraft) + hash;
   }

   /** One step of the data-class hash: add the flag's hash, then multiply by the factor. */
   private static int combine(int hash, int factor, boolean value) {
      return (hash + Boolean.hashCode(value)) * factor;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("LabelsAlways(incidents=");
      builder.append(this.incidents);
      builder.append(", cameras=");
      builder.append(this.cameras);
      builder.append(", lightning=");
      builder.append(this.lightning);
      builder.append(", units=");
      builder.append(this.units);
      builder.append(", aircraft=");
      builder.append(this.aircraft);
      builder.append(")");
      return builder.toString();
   }
}
