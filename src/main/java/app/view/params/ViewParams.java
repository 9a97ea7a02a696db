/*
 * Holds a type code and a name, filled through a chained builder whose setters return the builder
 * itself.
 */
package app.view.params;

public class ViewParams {

    public static class ViewParamsBuilder {
        public int type;
        public String name;

        /**
         * Copies type and name into a new ViewParams; if never set, they stay 0 and null.
         */
        public ViewParams build() {
            ViewParams obj = new ViewParams();
            obj.type=type;
            obj.name=name;
            return obj;
        }

        public ViewParamsBuilder setName(String name){
            this.name=name;
            return this;
        }
        public ViewParamsBuilder setType(int type){
            this.type=type;
            return this;
        }
    }

    public int type;
    public String name;

}
