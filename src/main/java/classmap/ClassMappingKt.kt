package classmap

import kotlin.reflect.KClass

/**
 * Returns the boxed wrapper for a primitive class, e.g. int gives java.lang.Integer; non-primitive
 * classes come back unchanged.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.javaObjectType(): Class<T> =
    if (java.isPrimitive) when (java.name) {
        "boolean" -> java.lang.Boolean::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else -> java
    } as Class<T> else java

fun <T : Any> Class<T>.kotlinClass(): KClass<T> = kotlin
