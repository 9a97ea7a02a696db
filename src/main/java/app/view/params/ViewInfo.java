/*
 * Carries one layout code; each build copies the builder's current layout into a new ViewInfo, so
 * one builder can produce several.
 */
package app.view.params;

public class ViewInfo {
    public static class ViewInfoBuilder{
        public int layout;
        public ViewInfoBuilder setLayout(int layout){
            this.layout=layout;
            return this;
        }

        public ViewInfo build() {
            ViewInfo obj=new ViewInfo();
            obj.layout=layout;
            return obj;
        }
    }
    public int layout;
}
