/*
 * Builds the kotlinx sealed-class serializer for Settings.Item by pairing each of the five Item
 * subclasses with its own generated serializer. The single INSTANCE is the Function0 that Item
 * passes to its lazy holder. invoke therefore runs when that lazy value is first read, or possibly
 * more than once if several threads read it first at the same time.
 */
package net.pelbetor.eucworld;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

final class ItemSerializerProvider extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final ItemSerializerProvider INSTANCE = new ItemSerializerProvider();

    @Override public final KSerializer<Object> invoke() {
        KClass kclass = Reflection.getOrCreateKotlinClass(Settings.Item.class);
        // The class array and the serializer array are matched by position, so any entry added to
        // or reordered in one must be mirrored in the other.
        KClass[] tmpMap = new KClass[] { Reflection.getOrCreateKotlinClass(Settings.ItemBoolean.class), Reflection.getOrCreateKotlinClass(Settings.ItemFloat.class), Reflection.getOrCreateKotlinClass(Settings.ItemInt.class), Reflection.getOrCreateKotlinClass(Settings.ItemLong.class), Reflection.getOrCreateKotlinClass(Settings.ItemString.class)};
        KSerializer[] tmpMap2 = new KSerializer[] { Settings.ItemBoolean.$serializer.INSTANCE, Settings.ItemFloat.$serializer.INSTANCE, Settings.ItemInt.$serializer.INSTANCE, Settings.ItemLong.$serializer.INSTANCE, Settings.ItemString.$serializer.INSTANCE };
        return new SealedClassSerializer("net.pelbetor.eucworld.Settings.Item", kclass, tmpMap, tmpMap2, new Annotation[0]);
    }

    ItemSerializerProvider() {
        super(0);
    }
}
