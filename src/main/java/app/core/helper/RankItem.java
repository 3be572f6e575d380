/*
 * Value holder for one leaderboard row, all three parts already text.
 */
package app.core.helper;

public class RankItem {

    public final String rank;
    public final String name;
    public final String points;

    public RankItem(String rank, String name, String points) {
        this.rank = rank;
        this.name = name;
        this.points = points;
    }
}
