// Stand-in for one ad network unit of the ad library.
package ve;

public class AdUnit {
}
