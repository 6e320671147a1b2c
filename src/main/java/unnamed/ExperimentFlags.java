/*
 * Defines two measurement experiment-reporting flags. FlagsHolder.FACTORY creates both once, at
 * class load, passing the boolean true with each key.
 */
package unnamed;

public final class ExperimentFlags {
   public static final ExperimentFlag PASSTHROUGH_REPORTING;
   public static final ExperimentFlag PHENOTYPE_REPORTING;

   static {
      FlagFactory factory = FlagsHolder.FACTORY;
      PASSTHROUGH_REPORTING = factory.createFlag("measurement.experiment.enable_passthrough_experiment_reporting", true);
      PHENOTYPE_REPORTING = factory.createFlag("measurement.experiment.enable_phenotype_experiment_reporting", true);
   }
}
