/*
 * Empty abstract base that only subclasses can instantiate.
 */
package ads.client;

public abstract class AbstractSdkComponent {

    protected AbstractSdkComponent() {
    }
}
