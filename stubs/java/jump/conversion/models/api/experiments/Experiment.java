package jump.conversion.models.api.experiments;

/**
 * Stand-in for the jump SDK's A/B experiment, read from the live console's JSON. Nothing here
 * reads its fields, so it keeps none.
 */
public class Experiment {
}
