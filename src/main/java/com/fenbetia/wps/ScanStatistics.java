package com.fenbetia.wps;

import com.fenbetia.AccelSample;
import com.fenbetia.Logger;
import com.fenbetia.MathUtils;
import com.fenbetia.PowerData;
import com.fenbetia.Timestamp;

import java.util.List;

/**
 * Calculates statistics from scan data.
 */
class ScanStatistics {
    private final ScanHistory scanHistory;
    private final TimedHistory<AccelSample> accelHistory;
    private Double powerScore;
    private Double apRatio;
    private Double accelVariance;

    private static final String [] HARCODED = {
            "",
            "",
            "",
            "",
    };

    private static final Logger logger = Logger.getLogger(ScanStatistics.class);

    /**
     * Calculates the sample-weighted average standard deviation of the detection powers over the
     * observation windows.
     * @return the score, or {@code null} if not enough samples were seen to make a meaningful
     * value.
     */
    private Double computePowerScore(Timestamp now) {
        final Iterable<List<Integer>> windows = scanHistory.windows(Config2.getPowerStdDevPeriod(),
                                                                    now);

        double totalWeightedStdDev    = 0.0;
        int    totalAcceptableSamples = 0;

        for (List<Integer> latestWindow : windows) {
            final int windowSize = latestWindow.size();
            if (windowSize > 1) {
                totalWeightedStdDev    += Math.sqrt(MathUtils.variance(latestWindow)) * windowSize;
                totalAcceptableSamples += windowSize;
            }
        }
        final double powerScore = totalWeightedStdDev / totalAcceptableSamples;

        if (totalAcceptableSamples < Config2.getMinPowerSamples()) {
            logger.log(String.format(HARCODED[ 1 ], totalAcceptableSamples));
            return null;
        }

        return powerScore;
    }

    /**
     * Calculates the ratio of the number of APs to the average number of APs seen, divided by the
     * number of slots.
     * @param now The current time.
     * @return the ratio, or {@code null} if not enough samples were seen to make a meaningful
     * value.
     */
    private Double computeApRatio(Timestamp now) {
        final int totalAps = scanHistory.apCount();
        final int slots = scanHistory.slotCount();

        if (totalAps < Config2.getMinApSamples()) {
            if (logger.isEnabled()) {
                logger.log(String.format(HARCODED[ 0 ], totalAps));
            }
            return null;
        }

        return ((double)(totalAps)) / scanHistory.averageAps() / slots;
    }

    private Double computeAccelVariance() {
        final int minAccelSamples = Config2.getMinAccelSamples();
        final int sampleCount = accelHistory.size();
        if (sampleCount < minAccelSamples) {
            if (logger.isEnabled()) {
                logger.log(String.format(HARCODED[3], sampleCount));
            }
            return null;
        }
        long n = 0;
        double mean = 0.0;
        double M2 = 0.0;
        for (AccelSample entry : accelHistory) {
            final double value = entry.getMagnitude();
            double meanOld;
            n++;
            meanOld = mean;
            mean += (value - mean) / n;
            M2 += (value - meanOld) * (value - mean);
        }
        final double variance = n > 1 ? M2 / (n - 1) : 0.0;
        if (logger.isEnabled()) {
            logger.log(String.format(HARCODED[2], variance, sampleCount));
        }
        return variance;
    }

    ScanStatistics() {
        scanHistory = new ScanHistory(Config2.getScanObservationPeriod());
        accelHistory = new TimedHistory<AccelSample>(Config2.getAccelHistoryThreshold());
    }

    /**
     * Adds the powers from the current AP measurement data to the history and updates the
     * statistics.
     * @param data Power data observed in a single AP scan.
     * @param accelData Optional list of accelerometer measurements during the AP scan.
     * @param timeStampNow The current time.
     * @param filteredData Power data passed on to the scan history together with {@code data}.
     */
    void update(List<PowerData> data,
                List<AccelSample> accelData,
                Timestamp timeStampNow,
                List<PowerData> filteredData) {
        scanHistory.add(data, timeStampNow, filteredData);
        if (logger.isDebugEnabled()) {
            logger.debug(scanHistory.toString());
        }

        if (accelData != null) {
            accelHistory.addAll(accelData);
        }
        accelHistory.prune(timeStampNow);

        powerScore     = computePowerScore(timeStampNow);
        apRatio        = computeApRatio(timeStampNow);
        accelVariance  = computeAccelVariance();
    }

    boolean hasPowerAndApData() {
        return powerScore != null && apRatio != null;
    }

    boolean isApReady() {
        return hasPowerAndApData();
    }

    boolean hasAccelVariance() {
        return accelVariance != null;
    }

    /**
     * Determines whether the scan statistics indicate an unstable environment.
     * <p>
     * Returns {@code false} when the accelerometer shows movement; otherwise the power score and
     * the AP ratio are compared against their thresholds.
     * @pre Power and AP statistics are available.
     */
    boolean isUnstable() {
        assert hasPowerAndApData();

        return (hasAccelVariance() && isAccelMoving())? false: powerScore < 2 ||
               apRatio > 0.38095238095238093;
    }

    /**
     * Determines whether the AP ratio is above the strength threshold.
     */
    boolean isApStrong() {
        assert isApReady();

        return apRatio > 5. / 14;
    }

    boolean isAccelMoving() {
        assert hasAccelVariance();

        return accelVariance > 1;
    }

    // The estimates LocationFilter reads, each resting on one of the statistics above.
    boolean hasWalkingEstimate() {
        return hasAccelVariance();
    }

    boolean isWalking() {
        return isAccelMoving();
    }

    boolean hasStationaryEstimate() {
        return hasPowerAndApData();
    }

    boolean isStationary() {
        return isUnstable();
    }

    boolean hasLowSpeedEstimate() {
        return isApReady();
    }

    boolean isLowSpeed() {
        return isApStrong();
    }
}
