/*
 * A StatefulObject subclass that adds nothing, so only its type sets it apart.
 */
package maven;

public final class SignNode extends StatefulObject {
}
