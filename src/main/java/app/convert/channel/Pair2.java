/*
 * Two-value holder whose fields are final, created only through of(). equals and hashCode combine
 * both elements and accept nulls, so pairs behave consistently as map keys whenever their elements
 * do.
 */
package app.convert.channel;

/**
 * 简化的 Pair
 *
 */
public final class Pair2<A, B> {
  private final A first;
  private final B second;

  private Pair2(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Pair2<A, B> of(A a, B b) {
    return new Pair2<A, B>(a, b);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null) {
      return false;
    }
    // Type parameters are not compared at runtime, so Pair2.of("a", 1) equals any other Pair2
    // holding equal "a" and 1.
    if (getClass() != o.getClass()) {
      return false;
    }

    Pair2 other = (Pair2) o;
    if (first == null) {
      if (other.first != null) {
        return false;
      }
    } else if (!first.equals(other.first)) {
      return false;
    }
    if (second == null) {
      if (other.second != null) {
        return false;
      }
    } else if (!second.equals(other.second)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Same scheme as java.util.Objects.hash(first, second), with nulls contributing 0. For
    // example, of(null, null) gives 31 * (31 * 1 + 0) + 0 = 961. Equal pairs always hash equally.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((first == null) ? 0 : first.hashCode());
    return prime * result + ((second == null) ? 0 : second.hashCode());
  }

  public A getFirst() {
    return this.first;
  }

  public B getSecond() {
    return this.second;
  }
}
