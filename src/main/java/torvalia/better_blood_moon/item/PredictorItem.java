package torvalia.better_blood_moon.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * <p>The item of the predictor block; placing it places the block.</p>
 */
public class PredictorItem extends BlockItem {
    public PredictorItem(Block block, Properties props) {
        super(block, props);
    }
}
