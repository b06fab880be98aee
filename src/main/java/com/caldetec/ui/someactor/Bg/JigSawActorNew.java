/*
 * Builds a group of jigsaw piece images taken from a texture atlas chosen by piece count, and
 * places each piece at a fixed coordinate inside a 366x641 frame. show hides the listed pieces and
 * can hold one back as the piece to animate, and it tells the parent group whether the list length
 * equals the piece count. showPieceAnimation later fades the held-back piece out and, if the
 * parent's flag is set, calls the parent's saoguang. Touching a piece fades it out on its own, and
 * main prints layout rows from a table of absolute positions.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

//人为指定摆放。
public class JigSawActorNew extends Group{

	/**
	 * Shared with the parent: show writes its flag, and the fade callback reads that flag and may
	 * call its saoguang.
	 */
	JigSawBgCopyGroup parentGroup;
	
    Image[] pieces; // 拼图图片数组
    int pieceCount; // 拼图块数
    /**
     * Outer index picks a layout for 4, 8, 12, 15, 30 or 45 pieces, the middle index is the piece
     * number minus one, and the inner pair is x, y in this group's coordinates.
     */
    float[][][] piecePositions;

    // 水平和垂直偏移量
    float offsetX = 0, offsetY = 0;
    
    /**
     * Length of the held-back piece's fade, in seconds; the parent adds it to the total it returns
     * from showAppearAnimation.
     */
    float pieceAnimationTime = 0.36666667f;

	/**
	 * Index of the piece picked by show(int[], int); -1 means none, which makes showPieceAnimation
	 * do nothing.
	 */
	int animationIndex = -1;


    public JigSawActorNew(final int pieceCount,JigSawBgCopyGroup parentGroup) {
    	this.pieceCount = pieceCount;
    	this.parentGroup = parentGroup;
        // 加载纹理图集（未加载时同步加载）
        String atlasPath = ("gameplay/bg/jigsaw/"+pieceCount+"jig.atlas");
        // Loads the atlas synchronously if it is missing, because the loop below fetches it with
        // get right away; for example, 12 pieces gives "gameplay/bg/jigsaw/12jig.atlas".
        if (!Assets.getInstance().assetManager.contains(atlasPath)) {
            Assets.getInstance().assetManager.load(atlasPath, TextureAtlas.class);
            Assets.getInstance().assetManager.finishLoading();
        }
        pieces = new Image[pieceCount];



        
        // Each layout has exactly as many rows as its piece count.
        float[][][] arrays= {
        		
        		{//四块

    				//4
    				{6,261},
    				{122,320},
    				{6,9},
    				{122,9},
        		
        		},
        		
        		
        		{
    				
    				{6,421},
    				{128,474},
    				{6,320},
    				{129,267},
    				
    				{6,113},
    				{128,166},
    				{6,9},
    				{128,9},
    				
    		
        		},

    		
    		{
				
				//12
				{6,421},
				{71,421},
				{186,474},
				{6,320},
				{71,320},
				{239,267},
				{6,113},
				{71,166},
				{185,166},
				{6,9},
				{70,9},
				{186,9},
		
    		},
    		
    		{
				
				//15
				{6,464},
				{81,463},
				{196,506},
				{6,382},
				{81,382},
				{239,339},
				{6,258},
				{123,258},
				{239,216},

				{6,92},
				{81,134},
				{197,134},
				{6,9},
				{81,9},
				{197,9},
		
    		},

			{
				//30
				{7,496},
				{45,497},
				{115,528},
				{217,496},
				{255,528},

				{7,424},
				{46,424},
				{147,393},
				{217,392},
				{287,393},

				{6,321},
				{45,321},
				{116,290},
				{217,290},
				{255,321},

				{7,218},
				{77,187},
				{147,187},
				{186,218},
				{287,186},

				{7,82},
				{46,114},
				{147,82},
				{217,114},
				{255,114},

				{7,10},
				{45,10},
				{115,10},
				{217,10},
				{255,10},
		
    		},

			{
					//45
				{7,563},
				{53,563},
				{123,539},
				{217,563},
				{263,563},


				{7,470},
				{77,494},
				{123,494},
				{193,470},
				{287,494},


				{7,401},
				{53,401},
				{147,425},
				{217,401},
				{263,425},


				{7,356},

				{77,332},
				{147,356},
				{193,332},
				{287,332},

				{7,286},

				{53,262},
				{123,262},
				{217,262},
				{263,286},

				{7,193},
				{77,217},
				{147,193},
				{193,193},
				{263,217},

				{7,148},

				{77,124},
				{123,148},
				{193,124},
				{289,124},

				{7,79},

				{53,79},
				{147,55},
				{217,79},
				{263,55},

				{7,10},

				{53,10},
				{147,10},
				{193,10},
				{287,10},
		
			},
    		
    		
    		};
    		
        // The table is built fresh on each construction, so the offset additions below change only
        // this instance's copy.
        piecePositions = arrays;

        // Region names are the count, "jig" and the 1-based piece number; for example, piece i=0
        // of 12 uses "12jig1".
        for (int i = 0; i < pieceCount; i++) {
            // 从图集中获取每个拼图块的纹理区域
            pieces[i] = new Image(Assets.getInstance().assetManager.get(atlasPath, TextureAtlas.class)
                                  .findRegion(pieceCount+"jig" + (i + 1)));
            
            // Pieces are added in index order, so later pieces draw over earlier ones.
            addActor(pieces[i]);

            // The ternary maps the piece count to its layout, and any other count falls back to
            // the four-piece layout; with both offsets at 0, these additions leave the positions
            // unchanged.
            piecePositions[pieceCount == 4 ? 0 : pieceCount == 8 ? 1 : pieceCount == 12 ? 2 : pieceCount == 15 ? 3 : pieceCount == 30 ? 4 : pieceCount == 45 ? 5 : 0][i][0]+= offsetX;
            piecePositions[pieceCount == 4 ? 0 : pieceCount == 8 ? 1 : pieceCount == 12 ? 2 : pieceCount == 15 ? 3 : pieceCount == 30 ? 4 : pieceCount == 45 ? 5 : 0][i][1]+= offsetY;
            
            pieces[i].setPosition(piecePositions[pieceCount == 4 ? 0 : pieceCount == 8 ? 1 : pieceCount == 12 ? 2 : pieceCount == 15 ? 3 : pieceCount == 30 ? 4 : pieceCount == 45 ? 5 : 0][i][0], piecePositions[pieceCount == 4 ? 0 : pieceCount == 8 ? 1 : pieceCount == 12 ? 2 : pieceCount == 15 ? 3 : pieceCount == 30 ? 4 : pieceCount == 45 ? 5 : 0][i][1]);
            pieces[i].setOrigin(Align.center);

            // Copy of the loop index, so each listener keeps its own piece.
            final int index = i;
            pieces[i].addListener(new ClickListener(){
            	@Override
            	public boolean touchDown(InputEvent event, float x, float y,
            			int pointer, int button) {
            		
            		// Fades the touched piece to fully transparent over one second; the parent
            		// group sets Touchable.disabled, which keeps touches from reaching this
            		// listener while that setting holds.
            		pieces[index].addAction(Actions.alpha(0,1));
            		
            		// Calling super keeps ClickListener's press tracking working.
            		return super.touchDown(event, x, y, pointer, button);
            	}
            	
            });
        }
        //参考摆放完成
        this.setSize(366f, 641f);
        
    }
  
    /**
     * Numbers are 1-based, and every listed piece except actionPiecesNumber is hidden; for
     * example, {2,5,7} with 5 hides pieces 2 and 7 and sets animationIndex to 4, leaving piece 5
     * visible until it fades.
     */
    public void show(int[] piecesNumber,int actionPiecesNumber) {

    	// The flag is true only when the list is as long as the piece count, such as 12 entries
    	// for 12 pieces.
    	if (piecesNumber.length == pieceCount)
    	{
    		parentGroup.setCanSetSaoguangFlag(true);
    	}
    	else
    	{
    		parentGroup.setCanSetSaoguangFlag(false);
    	}
        for(int i = 0; i < piecesNumber.length; i++) {
        	// A number of 0, or one above the piece count, falls outside the array.
        	int index = piecesNumber[i]-1;
        	// If actionPiecesNumber is not in the list, animationIndex keeps its earlier value.
        	if (piecesNumber[i] == actionPiecesNumber)
        		animationIndex = index;
        	else
        		pieces[index].setVisible(false);
        }
    }
    /**
     * Hides every listed piece and leaves animationIndex untouched, so showPieceAnimation fades
     * nothing new.
     */
    public void show(int[] piecesNumber) {
    	
    	if (piecesNumber.length == pieceCount)
    	{
    		parentGroup.setCanSetSaoguangFlag(true);
    	}
    	else
    	{
    		parentGroup.setCanSetSaoguangFlag(false);
    	}
    	for(int i = 0; i < piecesNumber.length; i++) {
    		int index = piecesNumber[i]-1;
    			pieces[index].setVisible(false);
    	}
    }
    
    public float getPieceAnimationTime()
    {
    	return pieceAnimationTime;
    }
    
    public void showPieceAnimation()
    {
    	if (animationIndex != -1)
    	{
    		// Drops any fade already started by a touch, so only this sequence changes the piece's
    		// alpha.
    		pieces[animationIndex].clearActions();
    		
    		pieces[animationIndex].addAction(Actions.sequence(
    			Actions.alpha(0,pieceAnimationTime),
    			Actions.run(new Runnable() {
					
					@Override
					public void run() {
						// The flag is read when the fade ends, so it reflects the latest show
						// call.
						if (parentGroup.getCanSetSaoguangFlag())
						{
							parentGroup.saoguang();
						}
					}
				})
    		));
    	}
    }
    
    /**
     * The parent uses -1 here to leave the fade time out of its total duration.
     */
    public int getAnimationIndex()
    {
    	return animationIndex;
    }
        public void showAll() {
    }
    

    /**
     * A standalone helper that shifts each absolute position by (-177, -442) and prints it as a
     * float-literal row; for example, {184,1005} prints "{7.0f,563.0f},", the first row of the
     * 45-piece layout.
     */
    public static void main(String[] args)
    {
    	
    	float[][] arrays= {

    			{184,1005},
    			{230, 1005},{300, 981},{394,1005},{440, 1005},
    			
    			{184, 912},
    			{254,936}, {300,936}, {370, 912},{464, 936},
    			
    			{184, 843},
    			{230, 843}, {324,867}, {394, 843},{440,867},
    			
    			{184, 798},
    			{254, 774},{324,798}, {370, 774},{464, 774},
    			
    			{184, 728},
    			{230, 704}, {300, 704},{394, 704},{440, 728},
    			{184,635},
    			{254, 659}, {324,635},{370, 635},{440,659},
		           
    			{184,590},
    			{254,566}, {300, 590},{370,566},{466, 566},
    			{184,521},
    			{230, 521},{324, 497},{394, 521},{440,497},
    			{184,452},
    			{230,452}, {324,452}, {370, 452},{464,452},
    			
    			};


    	// Prints the number of rows first.
    	System.out.println(arrays.length);
    	for (float[] ds : arrays) {
    		float x = ds[0] - 177;
    		float y = ds[1] - 442;
    	System.out.println("{" + x+ "f" +"," + y + "f" + "},");
    	}
   }
        
             
}
