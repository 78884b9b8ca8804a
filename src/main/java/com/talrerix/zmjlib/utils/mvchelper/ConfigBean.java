/*
 * Groups local configuration into one object with seven sections: support, feed system, workface,
 * speakers, chart flags, belt type and emulsion. Each section is a static nested bean with plain
 * getters and setters. Getters hand back the stored reference, so changing a returned section
 * changes this object. No setter validates or converts its input: numeric settings are kept as
 * strings, and callers must parse them and handle null.
 */
package com.talrerix.zmjlib.utils.mvchelper;

/*本地值*/
public class ConfigBean {

    /**
     * Every section starts out null until its setter is called, and toString then prints "null"
     * for it. Callers must null-check a section before reading its fields.
     */
    private SupportConfigBean SupportConfig;
    private FeedSysConfgBean FeedSysConfg;
    private WorkfaceConfigBean WorkfaceConfig;
    private HuaningSpeakerConfigBean HuaningSpeakerConfig;
    private DKEMChartConfigBean DKEMChartConfig;
    private BeltTypeConfigBean BeltTypeConfig;
    private EmulsionConfigBean EmulsionConfig;

    /**
     * Delegates to each section's own toString, so the output nests the sections' field listings
     * inside this one.
     */
    @Override
    public String toString() {
        return "ConfigBean{" +
                "SupportConfig=" + SupportConfig +
                ", FeedSysConfg=" + FeedSysConfg +
                ", WorkfaceConfig=" + WorkfaceConfig +
                ", HuaningSpeakerConfig=" + HuaningSpeakerConfig +
                ", DKEMChartConfig=" + DKEMChartConfig +
                ", BeltTypeConfig=" + BeltTypeConfig +
                ", EmulsionConfig=" + EmulsionConfig +
                '}';
    }

    public SupportConfigBean getSupportConfig() {
        return SupportConfig;
    }

    public void setSupportConfig(SupportConfigBean SupportConfig) {
        // The parameter has the same name as the field, so "this." is required. Without it the
        // parameter would be assigned to itself and the field would stay unchanged.
        this.SupportConfig = SupportConfig;
    }

    public FeedSysConfgBean getFeedSysConfg() {
        return FeedSysConfg;
    }

    public void setFeedSysConfg(FeedSysConfgBean FeedSysConfg) {
        this.FeedSysConfg = FeedSysConfg;
    }

    public WorkfaceConfigBean getWorkfaceConfig() {
        return WorkfaceConfig;
    }

    public void setWorkfaceConfig(WorkfaceConfigBean WorkfaceConfig) {
        this.WorkfaceConfig = WorkfaceConfig;
    }

    public HuaningSpeakerConfigBean getHuaningSpeakerConfig() {
        return HuaningSpeakerConfig;
    }

    public void setHuaningSpeakerConfig(HuaningSpeakerConfigBean HuaningSpeakerConfig) {
        this.HuaningSpeakerConfig = HuaningSpeakerConfig;
    }

    public DKEMChartConfigBean getDKEMChartConfig() {
        return DKEMChartConfig;
    }

    public void setDKEMChartConfig(DKEMChartConfigBean DKEMChartConfig) {
        this.DKEMChartConfig = DKEMChartConfig;
    }

    public BeltTypeConfigBean getBeltTypeConfig() {
        return BeltTypeConfig;
    }

    public void setBeltTypeConfig(BeltTypeConfigBean BeltTypeConfig) {
        this.BeltTypeConfig = BeltTypeConfig;
    }

    public EmulsionConfigBean getEmulsionConfig() {
        return EmulsionConfig;
    }

    public void setEmulsionConfig(EmulsionConfigBean EmulsionConfig) {
        this.EmulsionConfig = EmulsionConfig;
    }

    /**
     * Support settings: a pressure section, a stroke section and an actions setting kept as one
     * raw string. The shown code does not parse that string.
     */
    public static class SupportConfigBean {

        private PressureConfgBean pressureConfg;
        private StrokeConfigBean strokeConfig;
        private String actionsConfig;

        /**
         * actionsConfig is quoted in the output and the two nested beans are not. The nested beans
         * have no toString of their own, so they print as the default class name and hash.
         */
        @Override
        public String toString() {
            return "SupportConfigBean{" +
                    "pressureConfg=" + pressureConfg +
                    ", strokeConfig=" + strokeConfig +
                    ", actionsConfig='" + actionsConfig + '\'' +
                    '}';
        }

        public PressureConfgBean getPressureConfg() {
            return pressureConfg;
        }

        public void setPressureConfg(PressureConfgBean pressureConfg) {
            this.pressureConfg = pressureConfg;
        }

        public StrokeConfigBean getStrokeConfig() {
            return strokeConfig;
        }

        public void setStrokeConfig(StrokeConfigBean strokeConfig) {
            this.strokeConfig = strokeConfig;
        }

        public String getActionsConfig() {
            return actionsConfig;
        }

        public void setActionsConfig(String actionsConfig) {
            this.actionsConfig = actionsConfig;
        }

        /**
         * Upper, lower and scope pressure limits, all held as strings. Nothing here checks that
         * the minimum is below the maximum, or that the values are numbers at all.
         */
        public static class PressureConfgBean {

            private String maxPressure;
            private String minPressure;
            private String scopePressure;

            public String getMaxPressure() {
                return maxPressure;
            }

            public void setMaxPressure(String maxPressure) {
                this.maxPressure = maxPressure;
            }

            public String getMinPressure() {
                return minPressure;
            }

            public void setMinPressure(String minPressure) {
                this.minPressure = minPressure;
            }

            public String getScopePressure() {
                return scopePressure;
            }

            public void setScopePressure(String scopePressure) {
                this.scopePressure = scopePressure;
            }
        }

        /**
         * Holds only a stroke scope string. Like the pressure limits it is stored unparsed.
         */
        public static class StrokeConfigBean {

            private String scopeStroke;

            public String getScopeStroke() {
                return scopeStroke;
            }

            public void setScopeStroke(String scopeStroke) {
                this.scopeStroke = scopeStroke;
            }
        }
    }

    /**
     * Feed-system pressures for back, feed and water, all strings. They are declared in
     * alphabetical order.
     */
    public static class FeedSysConfgBean {

        private String backPressure;
        private String feedPressure;
        private String waterPressure;

        /**
         * The output lists water, then feed, then back pressure, which is the reverse of the
         * declaration order. Changing the field order does not change this text.
         */
        @Override
        public String toString() {
            return "FeedSysConfgBean{" +
                    "waterPressure='" + waterPressure + '\'' +
                    ", feedPressure='" + feedPressure + '\'' +
                    ", backPressure='" + backPressure + '\'' +
                    '}';
        }

        public String getWaterPressure() {
            return waterPressure;
        }

        public void setWaterPressure(String waterPressure) {
            this.waterPressure = waterPressure;
        }

        public String getFeedPressure() {
            return feedPressure;
        }

        public void setFeedPressure(String feedPressure) {
            this.feedPressure = feedPressure;
        }

        public String getBackPressure() {
            return backPressure;
        }

        public void setBackPressure(String backPressure) {
            this.backPressure = backPressure;
        }
    }

    /**
     * Workface settings kept as strings: gas concentration, length, depth, height, and two inverse
     * settings, one for the workface and one for transport. Any numeric use needs parsing by the
     * caller.
     */
    public static class WorkfaceConfigBean {

        private String gasCon;
        private String transportInverse;
        private String workfaceDeep;
        private String workfaceHeight;
        private String workfaceInverse;
        private String workfaceLength;

        /**
         * The print order (gas, length, depth, height, workface inverse, transport inverse)
         * differs from the alphabetical declaration order. Each value is wrapped in single quotes
         * so that null and empty values are distinguishable.
         */
        @Override
        public String toString() {
            return "WorkfaceConfigBean{" +
                    "gasCon='" + gasCon + '\'' +
                    ", workfaceLength='" + workfaceLength + '\'' +
                    ", workfaceDeep='" + workfaceDeep + '\'' +
                    ", workfaceHeight='" + workfaceHeight + '\'' +
                    ", workfaceInverse='" + workfaceInverse + '\'' +
                    ", transportInverse='" + transportInverse + '\'' +
                    '}';
        }

        public String getGasCon() {
            return gasCon;
        }

        public void setGasCon(String gasCon) {
            this.gasCon = gasCon;
        }

        public String getWorkfaceLength() {
            return workfaceLength;
        }

        public void setWorkfaceLength(String workfaceLength) {
            this.workfaceLength = workfaceLength;
        }

        public String getWorkfaceDeep() {
            return workfaceDeep;
        }

        public void setWorkfaceDeep(String workfaceDeep) {
            this.workfaceDeep = workfaceDeep;
        }

        public String getWorkfaceHeight() {
            return workfaceHeight;
        }

        public void setWorkfaceHeight(String workfaceHeight) {
            this.workfaceHeight = workfaceHeight;
        }

        public String getWorkfaceInverse() {
            return workfaceInverse;
        }

        public void setWorkfaceInverse(String workfaceInverse) {
            this.workfaceInverse = workfaceInverse;
        }

        public String getTransportInverse() {
            return transportInverse;
        }

        public void setTransportInverse(String transportInverse) {
            this.transportInverse = transportInverse;
        }
    }

    /**
     * Speaker settings: a count and a type for the workface, and a count and a type for the
     * airway. Counts are strings and are never converted to numbers here.
     */
    public static class HuaningSpeakerConfigBean {

        private String airWaySpeakerNum;
        private String airWaySpeakerType;
        private String workfaceSpeakerNum;
        private String workfaceSpeakerType;

        @Override
        public String toString() {
            return "HuaningSpeakerConfigBean{" +
                    "workfaceSpeakerNum='" + workfaceSpeakerNum + '\'' +
                    ", workfaceSpeakerType='" + workfaceSpeakerType + '\'' +
                    ", airWaySpeakerNum='" + airWaySpeakerNum + '\'' +
                    ", airWaySpeakerType='" + airWaySpeakerType + '\'' +
                    '}';
        }

        public String getWorkfaceSpeakerNum() {
            return workfaceSpeakerNum;
        }

        public void setWorkfaceSpeakerNum(String workfaceSpeakerNum) {
            this.workfaceSpeakerNum = workfaceSpeakerNum;
        }

        public String getWorkfaceSpeakerType() {
            return workfaceSpeakerType;
        }

        public void setWorkfaceSpeakerType(String workfaceSpeakerType) {
            this.workfaceSpeakerType = workfaceSpeakerType;
        }

        public String getAirWaySpeakerNum() {
            return airWaySpeakerNum;
        }

        public void setAirWaySpeakerNum(String airWaySpeakerNum) {
            this.airWaySpeakerNum = airWaySpeakerNum;
        }

        public String getAirWaySpeakerType() {
            return airWaySpeakerType;
        }

        public void setAirWaySpeakerType(String airWaySpeakerType) {
            this.airWaySpeakerType = airWaySpeakerType;
        }
    }

    /**
     * Four chart flags. Boolean fields start false, so a flag that is never set reads as off.
     */
    public static class DKEMChartConfigBean {

        private boolean SupportAction;
        private boolean SupportPressure1;
        private boolean SupportPressure2;
        private boolean SupportStroke;

        @Override
        public String toString() {
            return "DKEMChartConfigBean{" +
                    "SupportPressure1=" + SupportPressure1 +
                    ", SupportPressure2=" + SupportPressure2 +
                    ", SupportStroke=" + SupportStroke +
                    ", SupportAction=" + SupportAction +
                    '}';
        }

        /**
         * Boolean accessors use the "is" prefix, while the string sections use "get". Code that
         * finds properties by name must allow for both forms.
         */
        public boolean isSupportPressure1() {
            return SupportPressure1;
        }

        public void setSupportPressure1(boolean SupportPressure1) {
            this.SupportPressure1 = SupportPressure1;
        }

        public boolean isSupportPressure2() {
            return SupportPressure2;
        }

        public void setSupportPressure2(boolean SupportPressure2) {
            this.SupportPressure2 = SupportPressure2;
        }

        public boolean isSupportStroke() {
            return SupportStroke;
        }

        public void setSupportStroke(boolean SupportStroke) {
            this.SupportStroke = SupportStroke;
        }

        public boolean isSupportAction() {
            return SupportAction;
        }

        public void setSupportAction(boolean SupportAction) {
            this.SupportAction = SupportAction;
        }
    }

    /**
     * Belt type as two independent flags. Nothing stops both, or neither, from being true, so
     * callers must decide how to treat those combinations.
     */
    public static class BeltTypeConfigBean {

        private boolean Multi;
        private boolean Single;

        @Override
        public String toString() {
            return "BeltTypeConfigBean{" +
                    "Single=" + Single +
                    ", Multi=" + Multi +
                    '}';
        }

        public boolean isMulti() {
            return Multi;
        }

        public void setMulti(boolean Multi) {
            this.Multi = Multi;
        }

        public boolean isSingle() {
            return Single;
        }

        public void setSingle(boolean Single) {
            this.Single = Single;
        }
    }

    /**
     * Emulsion settings: a pool flag that defaults to false and a mixing-type string that defaults
     * to null.
     */
    public static class EmulsionConfigBean {

        private String MixingType;
        private boolean Pool;

        @Override
        public String toString() {
            // Only MixingType is quoted, since it is a string; Pool prints as a bare true or
            // false.
            return "EmulsionConfigBean{" +
                    "Pool=" + Pool +
                    ", MixingType='" + MixingType + '\'' +
                    '}';
        }

        public boolean isPool() {
            return Pool;
        }

        public void setPool(boolean Pool) {
            this.Pool = Pool;
        }

        public String getMixingType() {
            return MixingType;
        }

        public void setMixingType(String MixingType) {
            this.MixingType = MixingType;
        }
    }
}
