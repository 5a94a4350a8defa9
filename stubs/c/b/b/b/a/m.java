package c.b.b.b.a;

/** Stand-in for the ad SDK's load error (shrunk name). The stand-ins never fail, so nothing makes one. */
public class m {
}
