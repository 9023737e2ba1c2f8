package com.veltadex.recipesshell;

public final class R {
    public static final class array {
        public static final int recommendations_icons=0x7f060002;
        public static final int recommendations_links=0x7f060001;
        public static final int recommendations_names=0x7f060000;
    }
    public static final class attr {
        public static final int adBannerAnimation=0x7f010004;
        public static final int adInterval=0x7f010002;
        public static final int adMeasure=0x7f010003;
        public static final int adPosition=0x7f010001;
        public static final int debug=0x7f010000;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int apple=0x7f020001;
        public static final int arrow=0x7f020002;
        public static final int background=0x7f020003;
        public static final int background_blue_allrounded=0x7f020004;
        public static final int background_blue_bottomrounded=0x7f020005;
        public static final int background_blue_norounded=0x7f020006;
        public static final int background_blue_toprounded=0x7f020007;
        public static final int background_button=0x7f020008;
        public static final int background_button_normal=0x7f020009;
        public static final int background_button_pressed=0x7f02000a;
        public static final int background_header=0x7f02000b;
        public static final int background_list_header=0x7f02000c;
        public static final int background_menubutton_allrounded=0x7f02000d;
        public static final int background_menubutton_bottomrounded=0x7f02000e;
        public static final int background_menubutton_norounded=0x7f02000f;
        public static final int background_menubutton_toprounded=0x7f020010;
        public static final int background_white_allrounded=0x7f020011;
        public static final int background_white_bottomrounded=0x7f020012;
        public static final int background_white_norounded=0x7f020013;
        public static final int background_white_toprounded=0x7f020014;
        public static final int basket=0x7f020015;
        public static final int checkbox=0x7f020016;
        public static final int checkbox_checked=0x7f020017;
        public static final int checkbox_unchecked=0x7f020018;
        public static final int chef=0x7f020019;
        public static final int content_top_twilight=0x7f02001a;
        public static final int delete=0x7f02001b;
        public static final int email=0x7f02001c;
        public static final int favorite=0x7f02001d;
        public static final int history=0x7f02001e;
        public static final int icon=0x7f02001f;
        public static final int magnifyingglass=0x7f020020;
        public static final int menu=0x7f020021;
        public static final int menu_image=0x7f020022;
        public static final int menubutton_allrounded=0x7f020023;
        public static final int menubutton_bottomrounded=0x7f020024;
        public static final int menubutton_toprounded=0x7f020025;
        public static final int note=0x7f020026;
        public static final int recommendations=0x7f020027;
        public static final int shoppingcart=0x7f020028;
        public static final int sina_icon=0x7f020029;
        public static final int tag_pencil=0x7f02002a;
        public static final int user_recipe_icon=0x7f02002b;
    }
    public static final class id {
        public static final int ad1=0x7f080014;
        public static final int ad2=0x7f080015;
        public static final int adrecipes=0x7f08001d;
        public static final int adrecipesss=0x7f08001e;
        public static final int buttonAddFavorite=0x7f080024;
        public static final int buttonAddRecipe=0x7f080019;
        public static final int buttonAddShoppingList=0x7f080025;
        public static final int buttonCancel=0x7f080003;
        public static final int buttonClearBoughtItems=0x7f08002b;
        public static final int buttonCurrentView=0x7f080028;
        public static final int buttonEdit=0x7f080017;
        public static final int buttonFindRecipes=0x7f080011;
        public static final int buttonFlipRecipes=0x7f080010;
        public static final int buttonMyRecipes=0x7f08000f;
        public static final int buttonRecommendations=0x7f080013;
        public static final int buttonSave=0x7f080004;
        public static final int buttonSendEmail=0x7f080026;
        public static final int buttonShoppingList=0x7f080012;
        public static final int buttonSina=0x7f080027;
        public static final int checkBoxItem=0x7f08002c;
        public static final int editTextRecipeIngredients=0x7f080006;
        public static final int editTextRecipeInstructions=0x7f080007;
        public static final int editTextRecipeName=0x7f080005;
        public static final int editTextSearch=0x7f08000c;
        public static final int galleryRecipeImages=0x7f080021;
        public static final int imageViewDelete=0x7f08001a;
        public static final int imageViewMenu=0x7f08000e;
        public static final int imageViewRecipeImage=0x7f08001c;
        public static final int relativeLayoutAddRecipe=0x7f080000;
        public static final int relativeLayoutBottom=0x7f080018;
        public static final int relativeLayoutCoverScreen=0x7f080020;
        public static final int relativeLayoutFindRecipes=0x7f080008;
        public static final int relativeLayoutFindRecipesByCategory=0x7f08000b;
        public static final int relativeLayoutInstructionScreen=0x7f080022;
        public static final int relativeLayoutMain=0x7f08000d;
        public static final int relativeLayoutMyRecipes=0x7f080016;
        public static final int relativeLayoutRecommendations=0x7f080029;
        public static final int relativeLayoutShoppingList=0x7f08002a;
        public static final int relativeLayoutTop=0x7f080001;
        public static final int surfaceViewAnimation=0x7f08001f;
        public static final int textViewEdit=0x7f080002;
        public static final int textViewHeader=0x7f08000a;
        public static final int textViewRecipeName=0x7f08001b;
        public static final int textViewTitle=0x7f080009;
        public static final int webViewInstructions=0x7f080023;
    }
    public static final class layout {
        public static final int addrecipe=0x7f030000;
        public static final int findrecipes=0x7f030001;
        public static final int findrecipesbycategory=0x7f030002;
        public static final int main=0x7f030003;
        public static final int myrecipes=0x7f030004;
        public static final int myrecipes_entry=0x7f030005;
        public static final int recipepage=0x7f030006;
        public static final int recipes=0x7f030007;
        public static final int recommendations=0x7f030008;
        public static final int shoppinglist=0x7f030009;
        public static final int shoppinglist_entry=0x7f03000a;
    }
    public static final class raw {
        public static final int email=0x7f040000;
    }
    public static final class string {
        public static final int all_recipes=0x7f050011;
        public static final int also_liked=0x7f050021;
        public static final int app_name=0x7f050003;
        public static final int cancel=0x7f050017;
        public static final int clear_bought_items=0x7f050008;
        public static final int delete_favorite_confirmation=0x7f05001f;
        public static final int delete_user_recipe_confirmation=0x7f050020;
        public static final int done=0x7f05001c;
        public static final int edit=0x7f05001a;
        public static final int editing_user_added=0x7f050016;
        public static final int email=0x7f050023;
        public static final int email_subject=0x7f050024;
        public static final int favorite_recipes=0x7f05000d;
        public static final int find_recipes=0x7f050006;
        public static final int flip_recipes=0x7f050004;
        public static final int ingredients=0x7f050015;
        public static final int instructions=0x7f05000a;
        public static final int my_recipes=0x7f050005;
        public static final int no=0x7f05001e;
        public static final int no_custom_recipes_yet=0x7f05000e;
        public static final int no_favorited_recipes_yet=0x7f05000f;
        public static final int posting_to_sina=0x7f050028;
        public static final int recipes=0x7f050009;
        public static final int recommendations=0x7f050002;
        public static final int save=0x7f050018;
        public static final int select_the_category=0x7f050010;
        public static final int shopping_list=0x7f050007;
        public static final int show_cover=0x7f05000b;
        public static final int sina_post_failure=0x7f050027;
        public static final int sina_post_success=0x7f050026;
        public static final int sina_unable_to_connect=0x7f050025;
        public static final int sina_url=0x7f050029;
        public static final int title=0x7f050014;
        public static final int toast_add_to_favorites=0x7f050013;
        public static final int toast_add_to_shoppinglist=0x7f050012;
        public static final int toast_alreay_a_favoite=0x7f050019;
        public static final int toast_duplicate_name=0x7f05001b;
        public static final int toast_valid_name=0x7f050022;
        public static final int weibo_consumer_key=0x7f050000;
        public static final int weibo_consumer_secret=0x7f050001;
        public static final int yes=0x7f05001d;
        public static final int your_recipes=0x7f05000c;
    }
    public static final class style {
        public static final int RecipesButton=0x7f070000;
    }
    public static final class styleable {
        public static final int[] com_madhouse_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_madhouse_android_ads_AdView_adBannerAnimation = 4;
        public static final int com_madhouse_android_ads_AdView_adInterval = 2;
        public static final int com_madhouse_android_ads_AdView_adMeasure = 3;
        public static final int com_madhouse_android_ads_AdView_adPosition = 1;
        public static final int com_madhouse_android_ads_AdView_debug = 0;
    }
}
