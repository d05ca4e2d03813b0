package jump.conversion.core;

import jump.conversion.models.api.experiments.Experiment;

/**
 * Stand-in for the jump SDK's conversion core: it keeps the experiment the live console sent
 * last.
 */
public class JumpConversionPrivate {

    private static final JumpConversionPrivate sInstance = new JumpConversionPrivate();

    private volatile Experiment mLiveExperiment;

    public static JumpConversionPrivate getInstance() {
        return sInstance;
    }

    public void setLiveExperimentResponse(Experiment experiment) {
        mLiveExperiment = experiment;
    }
}
