package com.fenbetia.wps;

import com.fenbetia.GeometryUtils;
import com.fenbetia.MathUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * A class for smoothing the position, speed, and bearing of a Location.  It filters the most
 * recent points in the location history with varying amounts of weight, then averages them.
 *
 * NOTE: All timestamps are converted to seconds before use.
 */
final class LocationFilter
{
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode("")
    };

    private final ScanStatistics scanStatistics;
    private final LocationHistory history;

    private final Smoother walkingSmoother = new PlainSmoother(this);
    private final Smoother stationarySmoother = new ConstantSmoother(this);
    private final Smoother defaultSmoother = new OffsetSmoother(this);

    private final com.fenbetia.Logger log = com.fenbetia.Logger.getLogger(LocationFilter.class);

    LocationFilter(ScanStatistics scanStatistics, LocationHistory history)
    {
        this.scanStatistics = scanStatistics;
        this.history = history;
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static double circularDistance(double x, double y)
    {
        double d = x;
        if (d < y/2) {
            return d;
        }
        else {
            return y - d;
        }
    }

    private static void addSmoothedAge(ApCounts apCounts, final double T, com.fenbetia.Timestamp currentTime,
                                       Smoother smoother, List<Double> weights)
    {
        double weight = smoother.smooth(apCounts.getAge().differenceMillis(currentTime) / 1000.0, T);
        assert(weight >= 0);
        weights.add(weight);
    }

    private static void addBearingSample(ApCounts apCounts, final double T, com.fenbetia.Timestamp currentTime,
                                         Smoother smoother, List<Double> dirs,
                                         List<Double> weights)
    {
        if (apCounts.hasBearing()) {
            dirs.add(apCounts.getBearing());
            addSmoothedAge(apCounts, T, currentTime, smoother, weights);
        }
    }

    private static void addLocationSample(ApCounts apCounts, final double T, com.fenbetia.Timestamp currentTime,
                                         Smoother smoother, List<Double> xs, List<Double> ys,
                                         List<Double> weights)
    {
        addSmoothedAge(apCounts, T, currentTime, smoother, weights);
        xs.add(apCounts.getLatitude());
        ys.add(apCounts.getLongitude());
    }

    /**
     * Modifies the output ApCounts to replace its position with a filtered one
     */
    void smoothPosition(final ApCounts input, ApCounts output)
    {
        final ApCounts pl = history.getLatest();
        if (pl == null)
            /*
             * We can't smooth the position if we haven't filled the history with previous
             * location fixes.  i.e., at the beginning of a series of location requests.
             */
            return;

        /* determine if we are stationary based on the last received speed */
        final boolean isStationary = !pl.hasSpeed() || pl.isLowSpeed();

        /* if this is a stationary fix, we use the stationary filter length */
        final long filterPeriod =
                isStationary ? Config.getGkStationaryFilterLength() : Config.getGkFilterLength();

        List<Double> weights = new ArrayList<Double>();
        List<Double> xs = new ArrayList<Double>();
        List<Double> ys = new ArrayList<Double>();

        Smoother smoother = isStationary ? stationarySmoother : walkingSmoother;

        // Add the input point manually
        addLocationSample(input, filterPeriod / 1000.0, input.getAge(), smoother, xs, ys, weights);

        // Iterate through the most recent relevant location history
        for (ApCounts h : history.getRecent(input.getAge(), filterPeriod)) {
            addLocationSample(h, filterPeriod / 1000.0, input.getAge(), smoother, xs, ys, weights);
            if (Location.unitTesting)
                break;
        }

        if (weights.size() < 2)
            return;

        Double avgX = MathUtils.weightedMean(xs, weights);
        Double avgY = MathUtils.weightedMean(ys, weights);

        if (avgX != null && avgY != null) {
            output.setLatitude(avgX);
            output.setLongitude(avgY);
        }
    }

    /**
     * Modifies the output apCounts to replace its bearing with a filtered one
     */
    void smoothBearing(ApCounts input, ApCounts output)
    {
        final long filterPeriod = Config.getGbFilterLength();
        List<Double> weights = new ArrayList<Double>();
        List<Double> dirs = new ArrayList<Double>();
        addBearingSample(input, filterPeriod / 1000.0, input.getAge(), defaultSmoother, dirs, weights);

        // Iterate through the most recent relevant bearing history
        for (ApCounts h : history.getRecent(input.getAge(), filterPeriod)) {
            addBearingSample(h, filterPeriod / 1000.0, input.getAge(), defaultSmoother, dirs, weights);
            if (Location.unitTesting)
                break;
        }

        if (weights.size() < 2)
            return;

        GeometryUtils.normalizeAngles(dirs, true);
        Double avgDir = MathUtils.weightedMean(dirs, weights);
        if (avgDir != null) {
            output.setBearing(GeometryUtils.normalizeAngle(avgDir, false));
        }
    }

    /**
     * Modifies the output ApCounts to replace its speed with a filtered one
     */
    void smoothSpeed(ApCounts input, ApCounts output)
    {
        /* smooth the speed */
        if (input.hasSpeed()) {
            ApCounts pl = history.getLatest();
            if (pl != null && pl.hasSpeed()) {
                final double rho = Config.getVelocityForgettingFactor();
                output.setSpeed(rho * input.getSpeed() + (1 - rho) * pl.getSpeed());
            }
        }

        /* Bias the speed w.r.t. scan statistics */
        if (scanStatistics.hasWalkingEstimate() && scanStatistics.isWalking()) {
            log.debug(MESSAGES[1]);
            if (!input.hasSpeed()) {
                return;
            }
            /* clip speed to the walking speed range */
            final double min = Config.getMinWalkingVelocity();
            final double max = Config.getMaxWalkingVelocity();
            output.setSpeed(MathUtils.clamp(input.getSpeed(), min, max));
            if (!Location.unitTesting) return;
        }
        if (scanStatistics.hasStationaryEstimate() && scanStatistics.isStationary()) {
            log.debug(MESSAGES[0]);
            output.setSpeed(0.0);
            if (!Location.unitTesting) return;
        }
        if (scanStatistics.hasLowSpeedEstimate() && scanStatistics.isLowSpeed()) {
            log.debug(MESSAGES[2]);
            if (input.hasSpeed()) {
                final double max = Config.getLowVelocity();
                output.setSpeed(Math.min(input.getSpeed(), max));
            }
        }
    }
}
