/*
 * Converts between Kotlin class references and Java classes. javaObjectType maps a primitive Class
 * to its boxed wrapper and returns any other class unchanged: Int::class.java is the primitive
 * int, so Int::class.javaObjectType() returns java.lang.Integer, while String::class gives String.
 */
package classmap

import java.lang.Boolean as JavaBoolean
import java.lang.Byte as JavaByte
import java.lang.Character as JavaCharacter
import java.lang.Short as JavaShort
import java.lang.Integer as JavaInteger
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Double as JavaDouble
import java.lang.Void as JavaVoid
import kotlin.reflect.KClass

// Aliased: inside a KClass extension a bare `java.lang.X` starts from the receiver's `java` property.

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.javaObjectType(): Class<T> =
    if (java.isPrimitive) when (java.name) {
        "boolean" -> JavaBoolean::class.java
        "byte" -> JavaByte::class.java
        "char" -> JavaCharacter::class.java
        "short" -> JavaShort::class.java
        "int" -> JavaInteger::class.java
        "float" -> JavaFloat::class.java
        "long" -> JavaLong::class.java
        "double" -> JavaDouble::class.java
        "void" -> JavaVoid::class.java
        else -> java
    } as Class<T> else java

/**
 * Returns the KClass that the standard kotlin property gives for this Class, keeping the type
 * parameter T so callers need no cast.
 */
fun <T : Any> Class<T>.kotlinClass(): KClass<T> = kotlin
