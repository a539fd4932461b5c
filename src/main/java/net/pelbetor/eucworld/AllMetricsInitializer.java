/*
 * Joins every metric group of MetricRegistry into one list when invoked; MetricRegistry hands this
 * singleton to its lazy holder, so the join runs once, on first use.
 */
package net.pelbetor.eucworld;

import java.util.List;

import app.measure.Measurement;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

final class AllMetricsInitializer extends Lambda<List<? extends Measurement>> implements Function0<List<? extends Measurement>> {
    public static final AllMetricsInitializer instance = new AllMetricsInitializer();

    @Override
    public final List<Measurement> invoke() {
        // Each plus returns a new list, so the result snapshots the groups at call time, in this
        // order: charger first, weather last.
        return CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(MetricRegistry.getChargerMetrics(), MetricRegistry.getGpsMetrics()), MetricRegistry.getPadMetrics()), MetricRegistry.getRadarMetrics()), MetricRegistry.getMainMetrics()), MetricRegistry.getTripMetrics()), MetricRegistry.getHeartRateMetrics()), MetricRegistry.getWheelMetrics()), MetricRegistry.getWeatherMetrics());
    }

    AllMetricsInitializer() {
        super(0);
    }
}
