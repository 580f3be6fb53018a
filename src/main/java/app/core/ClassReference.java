/*
 * Wraps a Class so that equality, hashing and toString go through it. moduleName must be non-null
 * but is not kept.
 */
package app.core;

public final class ClassReference implements ClassBasedContainer {
   public final Class<?> jClass;

   public ClassReference(Class<?> jClass, String moduleName) {
      CharUtils.requireNotNullArg(jClass, "jClass");
      CharUtils.requireNotNullArg(moduleName, "moduleName");
      this.jClass = jClass;
   }

   @Override
   public boolean equals(Object other) {
      // Equal only to another ClassReference wrapping an equal class, by CharUtils.valuesEqual.
      return other instanceof ClassReference && CharUtils.valuesEqual(this.getJClass(), ((ClassReference)other).getJClass());
   }

   @Override
   public int hashCode() {
      return this.getJClass().hashCode();
   }

   @Override
   public String toString() {
      return this.getJClass().toString() + " (Kotlin reflection is not available)";
   }

   @Override
   public Class<?> getJClass() {
      return this.jClass;
   }
}
